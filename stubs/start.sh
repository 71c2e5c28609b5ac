#!/bin/bash
# Starts the stand-in backend (stubs/backend: http 80, https 443, presence 9090) and the chat server
# (prosody with stubs/prosody/prosody.cfg.lua, XMPP on 5222) in the background.
# Makes once, under target/stubs/, its certificate for every name in stubs/hosts (backend.p12; backend.crt and
# chat.key for the chat server) and the trust store the app's JVM is given
# (-Djavax.net.ssl.trustStore=target/stubs/truststore.p12, password changeit); compiles the backend when a
# source under stubs/backend is newer than its classes.
set -e
cd "$(dirname "$0")/.."
T=target/stubs
mkdir -p $T
if [ ! -f $T/truststore.p12 ] || [ ! -f $T/chat.key ] || [ stubs/hosts -nt $T/truststore.p12 ]; then
  rm -f $T/backend.p12 $T/truststore.p12 $T/chat.key
  SAN=$(sed -n 's/^127\.0\.0\.1[[:space:]]*//p' stubs/hosts | tr -s ' \n' '\n' | grep . | sed 's/^/dns:/' | paste -sd, -),ip:127.0.0.1
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=chat.carpool.example -ext "SAN=$SAN" \
    -keystore $T/backend.p12 -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -rfc -alias backend -keystore $T/backend.p12 -storepass changeit -file $T/backend.crt
  keytool -importcert -noprompt -alias backend -file $T/backend.crt -keystore $T/truststore.p12 -storetype PKCS12 -storepass changeit
  openssl pkcs12 -in $T/backend.p12 -passin pass:changeit -nodes -nocerts -out $T/chat.key 2>/dev/null
fi
bash stubs/stop.sh
export CHAT_DIR=$PWD/$T/prosody BACKEND_ADDRESS=${BACKEND_ADDRESS:-127.0.0.1}
CHAT_CONFIG=$PWD/stubs/prosody/prosody.cfg.lua
rm -rf $CHAT_DIR; mkdir -p $CHAT_DIR
nohup prosody --config $CHAT_CONFIG -F > $CHAT_DIR/out.log 2>&1 &
echo $! > $T/prosody.pid
if [ ! -f $T/classes/backend/Main.class ] || [ -n "$(find stubs/backend -newer $T/classes/backend/Main.class)" ]; then
  rm -rf $T/classes
  javac -encoding UTF-8 -nowarn -d $T/classes stubs/backend/backend/*.java || { rm -rf $T/classes; exit 1; }
fi
nohup java -cp $T/classes -Dbackend.address=$BACKEND_ADDRESS -Dbackend.keystore=$T/backend.p12 -Dbackend.storepass=changeit -Dbackend.prosodyctl="prosodyctl --config $CHAT_CONFIG" backend.Main > $T/backend.log 2>&1 &
echo $! > $T/backend.pid
for i in $(seq 150); do
  (exec 3<>/dev/tcp/$BACKEND_ADDRESS/80) 2>/dev/null && (exec 3<>/dev/tcp/$BACKEND_ADDRESS/5222) 2>/dev/null && exit 0
  kill -0 "$(cat $T/backend.pid)" 2>/dev/null && kill -0 "$(cat $T/prosody.pid)" 2>/dev/null || break
  sleep 0.2
done
echo "backend or chat server did not start; see $T/backend.log, $CHAT_DIR/out.log" >&2
exit 1
