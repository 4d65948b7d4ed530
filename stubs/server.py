#!/usr/bin/env python3
"""Stand-in for the leaderboard and game-list server (and the activation server), for running and
testing the app on this machine: python3 stubs/server.py [PORT] [DATA].

Every reply is computed from the data file and from what the server was sent, which it keeps in
memory. POST /<action> with a form body; GET /img/<file> serves the images beside this file.
"""
import json
import os
import sys
import threading
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote_plus

HERE = os.path.dirname(os.path.abspath(__file__))
TIME_FORMAT = '%Y-%m-%d %H:%M:%S'


class Store:
    def __init__(self, data):
        self.data = data
        self.lock = threading.Lock()
        self.uploads = []  # [board key, username, wins, losses, score, time, sequence]
        self.phones = {}
        now = datetime.now()
        for seed in data.get('uploads', []):
            board = self.board(seed['gameid'], seed['topid'])
            self.add(board, seed['username'], seed['data'], now - timedelta(days=seed.get('daysago', 0)))

    def game(self, gameid):
        return next((g for g in self.data['games'] if g['gameid'] == gameid), None)

    def boards(self, gameid):
        return [b for b in self.data['boards'] if b['gameid'] == gameid]

    def board(self, gameid, topid):
        boards = self.boards(gameid)
        if not topid:
            return boards[0] if boards else None
        return next((b for b in boards if b['topid'] == topid), None)

    def add(self, board, username, data, time):
        """Stores an upload; False when data does not fit the board's mode."""
        data = data.strip()
        if board['mode'] == 'score':
            if not data.lstrip('-').isdigit():
                return False
            record = [0, 0, int(data)]
        else:
            parts = {'1': ['1', '0'], '0': ['0', '1']}.get(data, data.split(','))
            if len(parts) != 2 or not all(p.strip().isdigit() for p in parts):
                return False
            record = [int(parts[0]), int(parts[1]), 0]
        with self.lock:
            self.uploads.append([(board['gameid'], board['topid']), username] + record + [time, len(self.uploads)])
        return True

    def ranking(self, board, flag):
        now = datetime.now()
        since = {'1': now.replace(hour=0, minute=0, second=0, microsecond=0),
                 '2': now - timedelta(days=7)}.get(flag, datetime.min)
        players = {}
        with self.lock:
            uploads = list(self.uploads)
        for key, name, wins, losses, score, time, seq in uploads:
            if key != (board['gameid'], board['topid']) or time < since:
                continue
            p = players.setdefault(name, {'username': name, 'win': 0, 'loss': 0, 'best': None,
                                          'reached': seq, 'latest': time})
            p['win'] += wins
            p['loss'] += losses
            p['latest'] = time
            if board['mode'] == 'score':
                if p['best'] is None or score > p['best']:
                    p['best'], p['reached'] = score, seq
            else:
                p['reached'] = seq
        if board['mode'] == 'score':
            key = lambda p: (-p['best'], p['reached'])
        else:
            key = lambda p: (-p['win'] / max(p['win'] + p['loss'], 1), -p['win'], p['reached'])
        entries = []
        for n, p in enumerate(sorted(players.values(), key=key), 1):
            if board['mode'] == 'score':
                scale = str(p['best'])
            else:
                played = p['win'] + p['loss']
                scale = '%d%%' % ((200 * p['win'] + played) // (2 * played) if played else 0)
            entries.append({'ordernum': str(n), 'username': p['username'], 'win': str(p['win']),
                            'loss': str(p['loss']), 'scale': scale, 'type': board['unit'],
                            'time': p['latest'].strftime(TIME_FORMAT)})
        return entries


def page(items, params):
    pageno, size = int(params.get('pageno') or 0), int(params.get('pagesize') or 10)
    return items[pageno * size:(pageno + 1) * size]


class Handler(BaseHTTPRequestHandler):
    def whole(self, game):
        """The game's fields, with paths on this server made whole addresses on the host asked."""
        host = 'http://%s' % self.headers.get('Host', 'localhost')
        return {k: host + v if isinstance(v, str) and v.startswith('/') else v
                for k, v in game.items()}

    def reply(self, status, body):
        data = json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        name = os.path.basename(self.path)
        path = os.path.join(HERE, 'img', name)
        if not self.path.startswith('/img/') or not os.path.isfile(path):
            return self.reply(404, {'error': 'not found'})
        with open(path, 'rb') as f:
            data = f.read()
        self.send_response(200)
        self.send_header('Content-Type', 'image/png')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        form = parse_qs(self.rfile.read(length).decode('utf-8'), keep_blank_values=True)
        params = {k: v[0] for k, v in form.items()}
        params['username'] = unquote_plus(params.get('username', ''))
        action = getattr(self, 'action_' + self.path.strip('/'), None)
        if action is None:
            return self.reply(404, {'error': 'unknown action'})
        status, body = action(params)
        self.reply(status, body)

    def action_game(self, p):
        others = [self.whole(g) for g in store.data['games'] if g['gameid'] != p.get('gameid')]
        return 200, {'status': store.data['status'], 'type': store.data['type'],
                     'total': str(len(others)), 'list': page(others, p)}

    def action_gameDetail(self, p):
        game = store.game(p.get('gameid'))
        return (200, self.whole(game)) if game else (404, {'error': 'no such game'})

    def action_datas(self, p):
        board = store.board(p.get('gameid'), p.get('topid'))
        stored = bool(board) and p.get('topid') and store.add(board, p['username'], p.get('data', ''), datetime.now())
        return 200, {'result': '1' if stored else '0'}

    def action_top(self, p):
        gameid = p.get('gameid')
        game = store.game(gameid) or {}
        board = store.board(gameid, p.get('topid'))
        body = {'gamename': game.get('name', ''), 'toplist': [{'topid': b['topid'], 'title': b['title']}
                                                             for b in store.boards(gameid)]}
        if board is None:
            body.update({'title': '', 'topid': p.get('topid', ''), 'total': '0', 'toptype': '0', 'list': []})
            return 200, body
        entries = store.ranking(board, p.get('flag'))
        body.update({'title': board['title'], 'topid': board['topid'], 'total': str(len(entries)),
                     'toptype': '1', 'list': page(entries, p)})
        mine = [e for e in entries if e['username'] == p['username']]
        if mine:
            body['mytop'] = mine[0]
        return 200, body

    def action_getKey(self, p):
        return 200, {'list': [{'key': k, 'value': v} for k, v in store.data['config'].items()]}

    def action_getTime(self, p):
        return 200, {'currtime': datetime.now().strftime(TIME_FORMAT)}

    def action_phone(self, p):
        phone = p.get('phone', '')
        if not phone.isdigit():
            return 200, {'result': '0'}
        store.phones[p.get('imei', '')] = phone
        return 200, {'result': '1'}

    def action_money(self, p):
        return 200, {'result': '0', 'content': 'the activation server of this stand-in accepts no code',
                     'uuid': p.get('uuid', '')}

    def log_message(self, format, *args):
        pass


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    with open(sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
        store = Store(json.load(f))
    httpd = ThreadingHTTPServer(('localhost', port), Handler)
    print('serving on port %d' % port, flush=True)
    httpd.serve_forever()
