#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that it copied to target/aar: their classes go
# to target/classes (those of the tests' AARs in target/aar-test to target/test-classes), and aapt
# packs their resources with the app's into target/resources.ap_ and writes their R classes. The
# app's own R is the committed R.java, so aapt's R for the manifest's package is dropped.
set -euo pipefail
top=$(cd "$(dirname "$0")" && pwd)
out=$top/target
gen=$out/generated-sources/aapt
rm -rf "$out/aar-unpacked" "$gen"
mkdir -p "$out/classes" "$out/test-classes" "$gen"

# Unpacks AAR $1 into target/aar-unpacked and its classes into folder $2.
unpack() {
    dir=$out/aar-unpacked/$(basename "$1" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$1")
    if [ -f "$dir/classes.jar" ]; then
        (cd "$2" && jar xf "$dir/classes.jar")
    fi
}

for aar in "$out"/aar-test/*.aar; do
    unpack "$aar" "$out/test-classes"
done
res=()
packages=()
for aar in "$out"/aar/*.aar; do
    unpack "$aar" "$out/classes"
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
    -A "$top/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -F "$out/resources.ap_" -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm -rf "$gen/com/plusone"
