#!/usr/bin/env bash
# Unpacks the AAR dependencies into target/classes, makes R and the resource package with Debian's
# aapt, and writes Robolectric's config. Maven runs it in generate-sources (see pom.xml).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
STAMP=$T/android-resources.stamp
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if [ -f "$STAMP" ] && [ -f "$T/classes/.aars-unpacked" ] && [ -z "$(find pom.xml scripts src/main/res src/main/AndroidManifest.xml stubs $T/aars -newer "$STAMP" -print -quit 2>/dev/null)" ]; then
  exit 0
fi

rm -rf "$T/aar-x" "$T/assets"
mkdir -p "$T/aar-x" "$T/assets" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=(-S src/main/res)
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$T/classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 reads no aapt2 <id name="x"/> in values files
    find "$dir/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  [ -d "$dir/assets" ] && cp -r -n "$dir/assets/." "$T/assets/"
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# packages of the stand-ins in stubs/ that have an R class of their own
[ -f stubs/r-packages.txt ] && while read -r pkg; do [ -n "$pkg" ] && packages+=("$pkg"); done < stubs/r-packages.txt
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
touch "$T/classes/.aars-unpacked"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'dc.com.dumpad.pro' | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -A "$T/assets" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"

root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$T/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=dc.com.dumpad.pro
PROPS
touch "$STAMP"
