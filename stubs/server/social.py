"""Plain stand-in for the social networks' sign-in and API services (Facebook, Twitter with
TwitPic, Foursquare), which the app reaches at http://127.0.0.1:8765/<network>. It is no real
sign-in: each authorize page at once redirects to the app's callback with a token for that client.
It answers the user's name, records posts (a repeated Twitter status answers 403), lists venues
around the asked point and records check-ins. server.py calls handle() first for every request.
"""
import hashlib
import json
import math
from email.parser import BytesParser
from email.policy import default
from urllib.parse import parse_qs, urlencode

ICON_PNG = bytes.fromhex(  # 1x1 pink PNG: the venue category icon
    "89504e470d0a1a0a0000000d4948445200000001000000010802000000907753de0000000c49444154"
    "789c63f8e9510e0003f601b987648bbb0000000049454e44ae426082")
USER = "Sample User"
VENUES = [("v1", "Central Station", "Station Square 1", 0.001, 0.002),
          ("v2", "Town Hall", "Main Street 5", -0.002, 0.001),
          ("v3", "City Museum", "Park Lane 12", 0.004, -0.003)]
posts = {"facebook": [], "twitter": [], "twitpic": [], "checkins": []}


def _send(h, code, data=None, ctype="application/json", location=None):
    body = json.dumps(data).encode() if isinstance(data, (dict, list)) else (data or b"")
    h.send_response(code)
    if location:
        h.send_header("Location", location)
    h.send_header("Content-Type", ctype)
    h.send_header("Content-Length", str(len(body)))
    h.end_headers()
    h.wfile.write(body)
    return True


def _params(query, body, h):
    if isinstance(query, str):
        query = parse_qs(query)
    p = {k: v[0] if isinstance(v, list) else v for k, v in (query or {}).items()}
    ctype = h.headers.get("Content-Type", "")
    if body and ctype.startswith("application/x-www-form-urlencoded"):
        p.update({k: v[0] for k, v in parse_qs(body.decode()).items()})
    elif body and ctype.startswith("multipart/form-data"):
        msg = BytesParser(policy=default).parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
        for part in msg.iter_parts():
            p[part.get_param("name", header="content-disposition")] = part.get_payload(decode=True)
    return p


def _venues(ll, host):
    lat, lng = (float(x) for x in ll.split(","))
    out = []
    for vid, name, address, dlat, dlng in VENUES:
        metres = int(6371000 * math.hypot(math.radians(dlat), math.radians(dlng) * math.cos(math.radians(lat))))
        out.append({"id": vid, "name": name, "location": {"address": address, "distance": metres},
                    "stats": {"usersCount": len(out) + 3},
                    "categories": [{"icon": "http://%s/foursquare/icon.png" % host}]})
    return sorted(out, key=lambda v: v["location"]["distance"])


def handle(handler, method, path, query, body):
    path = path.split("?")[0]
    if not path.startswith(("/facebook/", "/twitter/", "/twitpic/", "/foursquare/")):
        return False
    p = _params(query, body, handler)
    token = p.get("access_token") or p.get("oauth_token")

    # sign-in: straight back to the app's callback with a token
    if path == "/facebook/dialog/oauth":
        return _send(handler, 302, location=p["redirect_uri"] + "#access_token=fb-" + p["client_id"])
    if path == "/twitter/oauth/authorize":
        return _send(handler, 302, location=p["oauth_callback"] + "?" + urlencode(
            {"oauth_token": "tw-" + p["oauth_consumer_key"], "oauth_verifier": "ok"}))
    if path == "/foursquare/oauth2/authenticate":
        return _send(handler, 302, location=p["redirect_uri"] + "#access_token=fsq-" + p["client_id"])
    if path == "/foursquare/icon.png":
        return _send(handler, 200, ICON_PNG, "image/png")
    if path == "/twitpic/2/upload.json":
        if not p.get("key") or "media" not in p:
            return _send(handler, 401, {"errors": [{"message": "key and media needed"}]})
        posts["twitpic"].append(p.get("message"))  # the same image keeps the same link
        link = "http://%s/twitpic/%s" % (handler.headers["Host"], hashlib.sha1(p["media"]).hexdigest()[:8])
        return _send(handler, 200, {"url": link})
    if not token:
        return _send(handler, 401, {"error": "no access token"})

    if path == "/facebook/me":
        return _send(handler, 200, {"id": "1", "name": USER})
    if path == "/facebook/dialog/feed":
        posts["facebook"].append({k: p.get(k) for k in ("name", "caption", "description", "picture", "link")})
        return _send(handler, 302, location=p["redirect_uri"] + "?post_id=1_%d" % len(posts["facebook"]))
    if path == "/twitter/1/account/verify_credentials.json":
        return _send(handler, 200, {"name": USER, "screen_name": "sampleuser"})
    if path == "/twitter/1/statuses/update.json" and method == "POST":
        if p.get("status") in posts["twitter"]:
            return _send(handler, 403, {"error": "Status is a duplicate."})
        posts["twitter"].append(p.get("status"))
        return _send(handler, 200, {"id": len(posts["twitter"]), "text": p.get("status")})
    if path == "/foursquare/v2/users/self":
        return _send(handler, 200, {"response": {"user": {"firstName": USER}}})
    if path == "/foursquare/v2/venues/search":
        return _send(handler, 200, {"response": {"venues": _venues(p["ll"], handler.headers["Host"])}})
    if path == "/foursquare/v2/checkins/add" and method == "POST":
        if p.get("venueId") not in [v[0] for v in VENUES]:
            return _send(handler, 400, {"meta": {"errorDetail": "unknown venue"}})
        posts["checkins"].append({k: p.get(k) for k in ("venueId", "shout", "broadcast")})
        return _send(handler, 200, {"response": {"checkin": {"id": str(len(posts["checkins"])), "shout": p.get("shout")}}})
    return _send(handler, 404, {"error": "unknown " + path})
