#!/usr/bin/env python3
"""Stand-in for the vendor's web server (www.vendor.example), which can't be had here.

It answers the calls PhotoPDF makes through PdfProcessor.fetchUrl:
  /www.vendor.example/photopdf/verification.php  -> "1" (the server is reachable)
  /www.vendor.example/photopdf/registration.php  -> "FAKE_REGISTRATION": every registration is refused
  /www.vendor.example/upgrade/get.php            -> the version number sent in "ver", before its "-" (no newer version)
Start it with `python3 stubs/vendor_server.py [port]` (default 8089) and start the program with
PHOTOPDF_SERVER=http://127.0.0.1:8089/ so that fetchUrl asks it instead of https://.
"""
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import urlparse, parse_qs


class VendorHandler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        if url.path.endswith("/photopdf/verification.php"):
            body = "1"
        elif url.path.endswith("/photopdf/registration.php"):
            body = "FAKE_REGISTRATION"
        elif url.path.endswith("/upgrade/get.php"):
            body = query.get("ver", [""])[0].split("-")[0]
        else:
            self.send_error(404)
            return
        data = body.encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "text/plain")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    HTTPServer(("127.0.0.1", port), VendorHandler).serve_forever()
