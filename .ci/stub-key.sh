#!/usr/bin/env bash
# Makes the key of the server stand-in's TLS (one certificate for every host name the code uses) and a trust store
# holding it, which surefire hands to the app through javax.net.ssl.trustStore.
set -euo pipefail
pass="$1"
t="${2:-target}"
[ -f "$t/stub-trust.jks" ] && [ "$t/stub-trust.jks" -nt stubs/server/hosts.txt ] && exit 0
rm -f "$t/stub-key.jks" "$t/stub-trust.jks" "$t/stub.cer"
san=$(grep -v '^#' stubs/server/hosts.txt | sed '/^$/d' | sed 's/^/dns:/' | paste -sd,)
keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
    -ext "SAN=$san,ip:127.0.0.1" -keystore "$t/stub-key.jks" -storepass "$pass" -keypass "$pass" -storetype JKS
keytool -exportcert -noprompt -alias stub -keystore "$t/stub-key.jks" -storepass "$pass" -file "$t/stub.cer"
keytool -importcert -noprompt -alias stub -file "$t/stub.cer" -keystore "$t/stub-trust.jks" -storepass "$pass" -storetype JKS
