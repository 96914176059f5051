#!/usr/bin/env bash
# Makes the stand-in API server's key and certificate, a trust store holding the certificate,
# a hosts file that points the host names the app requests at this machine, and a security
# setting that keeps no failed lookup (a download cancelled mid-lookup fails it) for later ones.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=target/server
hosts="api.lodging-app.example api1.lodging.example api2.lodging.example api.lodging.example reports.example data.example assets.hotel-directory.example mobileapp.example hotel-app.example"
mkdir -p "$dir"
echo "networkaddress.cache.negative.ttl=0" > "$dir/java.security"
[ -f "$dir/truststore.p12" ] && exit 0
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
keytool -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api1.lodging.example" \
  -ext "SAN=${san%,}" -keystore "$dir/keystore.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
keytool -exportcert -alias api -keystore "$dir/keystore.p12" -storepass changeit -file "$dir/api.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias api -file "$dir/api.cer" -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
echo "127.0.0.1 $hosts" > "$dir/hosts"
