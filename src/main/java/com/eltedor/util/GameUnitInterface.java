package com.eltedor.util;

/**
 * The caller's listener for GameUnit.uploadActivationCode: hears the activation server's answer.
 */
public interface GameUnitInterface {

	void UploadActivationCode(String result, String content, String uuid);
}
