#!/usr/bin/env python3
"""Stand-in for the app's servers, on this machine (they can't be had here).

POST /api/node   takes a word suggestion {"type": "irr_post", "title": ..., "body": ...}, keeps it and
                 answers {"nid": ...}, a new one each time; a post without that type or a title, or
                 with a title longer than 255 characters, gets 406.
GET  /api/node   lists the kept posts.
GET  /apps.json  the publisher's app list feed, read from APPS_FILE.

usage: python3 stubs/server.py [PORT [APPS_FILE]]   (defaults: 8642, stubs/apps.json)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8642
APPS_FILE = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "apps.json")
posts = []


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body):
        data = body.encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        if self.path == "/api/node":
            self.answer(200, json.dumps(posts))
        elif self.path == "/apps.json":
            with open(APPS_FILE) as f:
                self.answer(200, f.read())
        else:
            self.answer(404, "{}")

    def do_POST(self):
        if self.path != "/api/node":
            return self.answer(404, "{}")
        try:
            post = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
        except ValueError:
            post = None
        if not isinstance(post, dict) or post.get("type") != "irr_post" \
                or not post.get("title") or len(post["title"]) > 255:
            return self.answer(406, json.dumps(["Node type and title are required."]))
        posts.append(post)
        post["nid"] = str(len(posts))
        self.answer(200, json.dumps({"nid": post["nid"], "uri": "/api/node/" + post["nid"]}))


ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
