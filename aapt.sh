#!/usr/bin/env bash
# Unpacks the AARs, makes R and the resources APK with Debian's aapt, puts the AARs' classes on the class paths
# and writes Robolectric's test_config.properties. Called by Maven: aapt.sh <target dir> <framework-res.apk>
set -eu
T=$1
FRAMEWORK=$2
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=()
pkgs=()
for kind in main test; do
  for f in "$T/aar-files/$kind"/*.aar; do
    [ -e "$f" ] || continue
    d="$T/aars/$kind/$(basename "$f" .aar)"
    [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
  done
done
for d in "$T"/aars/main/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
for d in "$T"/aars/test/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/test-classes"
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=mobi.branelio.stimulushome
PROPS
