#!/bin/bash
# Starts the IM SDK's XMPP server (Debian's prosody, config stubs/xmpp/prosody.cfg.lua) on 127.0.0.1 in the
# background. Usage: start.sh [DIR] (data, pid, log; default /tmp/im-prosody). Port: XMPP_PORT (default 5222).
# Idempotent: does nothing when the port already answers. Waits (up to 30 s) until the port answers.
set -e
DIR=${1:-/tmp/im-prosody}
PORT=${XMPP_PORT:-5222}
HERE=$(cd "$(dirname "$0")" && pwd)
answers() { (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; }
if answers; then
    exit 0
fi
mkdir -p "$DIR/data"
sed -e "s#@DIR@#$DIR#g" -e "s#@PORT@#$PORT#g" "$HERE/prosody.cfg.lua" > "$DIR/prosody.cfg.lua"
nohup prosody -F --config "$DIR/prosody.cfg.lua" > "$DIR/console.log" 2>&1 < /dev/null &
for i in $(seq 1 60); do
    if answers; then
        exit 0
    fi
    sleep 0.5
done
echo "prosody did not answer on 127.0.0.1:$PORT; see $DIR" >&2
tail -20 "$DIR/console.log" "$DIR/prosody.log" "$DIR/prosody.err" >&2 2>/dev/null || true
exit 1
