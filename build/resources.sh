#!/usr/bin/env bash
# Puts the AARs' classes on the class path, makes R and the resource APK with Debian's aapt, and writes
# the file through which Robolectric finds the manifest and the resources.
# Usage: resources.sh <project dir> <target dir>
set -euo pipefail
base=$1; target=$2
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

for aar in "$target"/aar/*.aar "$target"/test-aar/*.aar; do
    [ -d "${aar%.aar}" ] || unzip -qo "$aar" -d "${aar%.aar}"
done

for jar in "$target"/aar/*/classes.jar "$target"/aar/*/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
done
for dir in "$target"/test-aar/*/; do
    name=$(basename "$dir")
    [ -f "$target/aar/$name.aar" ] || [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$target/test-aar-classes" -x 'META-INF/*'
done

res=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk "${assets[@]}" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.mireto.tailikvivah
PROPS
