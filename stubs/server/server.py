#!/usr/bin/env python3
"""Stand-in for the app's own content server: the sync check, the content database, the
background/home/splash images, the icon pack, the banners, push registration and the content
images that the rows name. Python 3, standard library only.

Run:  python3 stubs/server/server.py [port]     (or PORT=...; default 8765, on 127.0.0.1)

  GET  /sync?appId=&db=&bg=&bgHome=&splash=&icon=  SyncResult JSON: each item newer than the
                       client's timestamp gets its URL, an unchanged one ""; hasSubscription
                       is always false (no paid subscription)
  GET  /content.db     SQLite file: src/main/assets/content.sql + stubs/server/sample.sql
  GET  /img/<name>     a small generated PNG (bg, home, splash, banner*, content images)
  GET  /icons.zip      icon pack: <menu type>.png for each menu row (iconPairs in /sync map ids)
  GET  /banners        AdBanner JSON {"data": [{"url", "imageUrl"}]}
  POST /push           stores the form field regId;  GET /push lists the stored ids (JSON)
  GET  /web/<page>     a small HTML page (the links in the content)
  POST /admin/bump[?item=db|bg|bgHome|splash|icon]  "content changed": that item (default all)
                       gets a newer timestamp; a body of SQL is run on the served database first.
Editing content.sql or sample.sql also makes the database newer (its timestamp is their mtime).
If stubs/server/social.py exists, its handle(handler, method, path, query, body) gets every
request first (query: dict of first values, body: bytes) and answers it when it returns True.
"""
import hashlib, io, json, os, sqlite3, struct, sys, tempfile, threading, time, zipfile, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
SQL_FILES = [os.path.join(HERE, '..', '..', 'src', 'main', 'assets', 'content.sql'), os.path.join(HERE, 'sample.sql')]
sys.path.insert(0, HERE)
try:
    import social
except ImportError:
    social = None

ITEMS = {'db': '/content.db', 'bg': '/img/bg.png', 'bgHome': '/img/home.png', 'splash': '/img/splash.png', 'icon': '/icons.zip'}
START = int(os.path.getmtime(__file__))
stamps = dict.fromkeys(ITEMS, START)
extra_sql, push_ids, built = [], [], {}
lock = threading.Lock()


def db_stamp():
    return max([stamps['db']] + [int(os.path.getmtime(f)) for f in SQL_FILES])


def database():
    """The database file's bytes and its menu rows, rebuilt when the content changed."""
    with lock:
        if built.get('stamp') != db_stamp():
            fd, path = tempfile.mkstemp(suffix='.db')
            os.close(fd)
            con = sqlite3.connect(path)
            for script in [open(f, encoding='utf-8').read() for f in SQL_FILES] + extra_sql:
                con.executescript(script)
            con.commit()
            built.update(stamp=db_stamp(), menus=con.execute('SELECT ID, Type FROM Menu').fetchall())
            con.close()
            with open(path, 'rb') as f:
                built['data'] = f.read()
            os.remove(path)
        return built['data'], built['menus']


def png(name):
    """A solid PNG whose colour comes from the name; backgrounds are screen-sized, banners wide."""
    w, h = (240, 400) if name.split('.')[0] in ('bg', 'home', 'splash') else (320, 50) if name.startswith('banner') else (96, 96)
    raw = (b'\x00' + hashlib.md5(name.encode()).digest()[:3] * w) * h
    chunk = lambda kind, data: struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def icon_pack():
    out = io.BytesIO()
    with zipfile.ZipFile(out, 'w') as z:
        for kind in sorted({kind for _, kind in database()[1]}):
            z.writestr(kind + '.png', png('icon-' + kind))
    return out.getvalue()


class Handler(BaseHTTPRequestHandler):

    def reply(self, code, body, ctype='application/json'):
        body = body.encode('utf-8') if isinstance(body, str) else body
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.handle_any('GET')

    def do_POST(self):
        self.handle_any('POST')

    def handle_any(self, method):
        url = urlsplit(self.path)
        path, query = url.path, dict(parse_qsl(url.query))
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        if social and social.handle(self, method, path, query, body):
            return
        base = 'http://' + self.headers.get('Host', '127.0.0.1:8765')
        if path == '/sync':
            stamps_now = dict(stamps, db=db_stamp())
            result = {'hasBanner': True, 'hasSubscription': False, 'iconPairs': {}}
            for item, link in ITEMS.items():
                client = query.get(item, '0')
                newer = stamps_now[item] > (int(client) if client.isdigit() else 0)
                result[item + 'Url'] = base + link if newer else ''
                result[item + 'Timestamp'] = stamps_now[item]
            if result['iconUrl']:
                result['iconPairs'] = {str(menu_id): kind + '.png' for menu_id, kind in database()[1]}
            self.reply(200, json.dumps(result))
        elif path == '/content.db':
            self.reply(200, database()[0], 'application/x-sqlite3')
        elif path.startswith('/img/'):
            self.reply(200, png(path[5:]), 'image/png')
        elif path == '/icons.zip':
            self.reply(200, icon_pack(), 'application/zip')
        elif path == '/banners':
            banners = [{'url': base + '/web/banner%d' % i, 'imageUrl': base + '/img/banner%d.png' % i} for i in (1, 2)]
            self.reply(200, json.dumps({'data': banners}))
        elif path == '/push':
            if method == 'POST':
                push_ids.append(dict(parse_qsl(body.decode('utf-8'))).get('regId'))
            self.reply(200, json.dumps(push_ids))
        elif path.startswith('/web/'):
            self.reply(200, '<html><body><h1>%s</h1></body></html>' % path[5:], 'text/html')
        elif path == '/admin/bump' and method == 'POST':
            if body.strip():
                extra_sql.append(body.decode('utf-8'))
            for item in [query['item']] if 'item' in query else ITEMS:
                stamps[item] = max(int(time.time()), db_stamp() if item == 'db' else stamps[item]) + 1
            self.reply(200, json.dumps(dict(stamps, db=db_stamp())))
        else:
            self.reply(404, 'not found', 'text/plain')


if __name__ == '__main__':
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get('PORT', 8765))
    print('Content server stand-in on http://127.0.0.1:%d' % port, flush=True)
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
