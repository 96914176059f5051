#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, resources for aapt), builds R and the
# resource package with Debian's aapt, and writes the config that lets Robolectric load them.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar-unpacked" "$out/generated-sources/r"
mkdir -p "$out/aar-unpacked" "$out/generated-sources/r" "$out/classes" "$out/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar-unpacked/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Old aapt does not know <id name="x"/> in values files.
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
base=$(pwd)
manifest_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$out/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$manifest_pkg
PROPS
