#!/usr/bin/env bash
# Links src/main/res with Debian's aapt into <out>/carlorful.ap_, each resource keeping the id that the
# committed R.java gives it: public.xml and ids.xml are generated from R.java and the names res/ defines.
# Also writes the test config that Robolectric reads. Usage: bash tools/link-res.sh [out-dir]
set -euo pipefail
cd "$(dirname "$0")/.."
out=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd)
R=src/main/java/com/peldebex/mobile/carlorful/R.java
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
rm -rf "$out/res-sym" "$out/res-ids"
mkdir -p "$out/res-sym" "$out/res-ids/values"
# 1. the names that res/ defines
aapt package -f -M $MANIFEST -S src/main/res -I $FW -J "$out/res-sym" --output-text-symbols "$out/res-sym" >/dev/null
# 2. every id of R.java as an id resource, and a public entry for each R.java name that res/ defines
awk -v sym="$out/res-sym/R.txt" -v ids="$out/res-ids/values/ids.xml" -v pub="$out/res-ids/values/public.xml" '
  BEGIN { while ((getline l < sym) > 0) { split(l, f, " "); if (f[1] == "int") have[f[2] "/" f[3]] = 1 }
          print "<resources>" > ids; print "<resources>" > pub }
  /public static final class/ { type = $5 }
  /public static final int [A-Za-z0-9_]+=0x/ && type != "styleable" {
    split($5, kv, "="); name = kv[1]; id = kv[2]; sub(/;.*/, "", id)
    if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", name > ids
    if (type == "id" || have[type "/" name]) printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, id > pub }
  END { print "</resources>" > ids; print "</resources>" > pub }' $R
# 3. the resource apk, with those ids
aapt package -f --auto-add-overlay -M $MANIFEST -S src/main/res -S "$out/res-ids" -I $FW \
  -F "$out/carlorful.ap_" -J "$out/res-ids" --output-text-symbols "$out/res-ids" >/dev/null
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$out/carlorful.ap_
android_custom_package=com.peldebex.mobile.carlorful
PROPS
