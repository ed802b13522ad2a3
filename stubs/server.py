# Stand-in for the helpdesk server: resets passwords of the accounts in accounts.json.
import json, os
from http.server import BaseHTTPRequestHandler, HTTPServer

accounts = json.load(open(os.path.join(os.path.dirname(__file__), "accounts.json")))


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/reset-password":
            return self.send_error(404)
        data = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        email = data.get("email")
        if email in accounts:
            accounts[email] = data.get("password")
            answer = {"status": "200", "message": "Password changed"}
        else:
            answer = {"status": "404", "message": "No account for %s" % email}
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(answer).encode())


HTTPServer(("localhost", 8080), Handler).serve_forever()
