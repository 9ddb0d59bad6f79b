#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR that maven-dependency-plugin copied to
# target/aar, puts its classes on the class path, and has Debian's aapt make R and
# target/resources.ap_ from src/main/res and the AARs' resources. That file is for Robolectric
# alone, which reads assets only from it: it holds the tests' assets.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-unpacked generated-sources/r
mkdir -p aar-unpacked generated-sources/r classes test-classes/com/android/tools
res=() packages=()
for aar in aar/*.aar; do
  dir=aar-unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  # Robolectric's AARs are for the tests alone.
  case "$dir" in *monitor-*|*espresso-*) out=test-classes ;; *) out=classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -S ../src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J generated-sources/r \
  -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -A ../src/test/assets -F resources.ap_
# Robolectric finds the app's resources through this file on the test class path.
echo "android_resource_apk=$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
