#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that it copied to target/aar: their classes go
# to target/classes, and aapt packs their resources with the app's into target/resources.ap_ and
# writes their R classes. The app's own R is the committed R.java, so aapt's R for the manifest's
# package is dropped.
set -euo pipefail
top=$(cd "$(dirname "$0")" && pwd)
out=$top/target
gen=$out/generated-sources/aapt
rm -rf "$out/aar-unpacked" "$gen"
mkdir -p "$out/classes" "$gen"
res=()
packages=()
for aar in "$out"/aar/*.aar; do
    dir=$out/aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd "$out/classes" && jar xf "$dir/classes.jar")
    fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
    -A "$top/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -F "$out/resources.ap_" -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm -rf "$gen/com/plusone"
