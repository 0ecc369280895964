# Stand-in for the analytics server: python3 stubs/collector.py PORT [name=value ...]
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        print(self.rfile.read(int(self.headers["Content-Length"])).decode(), flush=True)
        self.do_GET()

    def do_GET(self):
        self.send_response(200)
        self.end_headers()
        if self.path.endswith("/config"):
            self.wfile.write("".join(pair + "\n" for pair in sys.argv[2:]).encode())


HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
