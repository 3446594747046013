#!/bin/bash
# Build step run by Maven in generate-sources: copies the sources that are built (all of
# src/main/java less the pom's left-out list), puts the AndroidX AARs' classes on the class
# paths and runs Debian's aapt to make R and the resource package that Robolectric loads.
set -euo pipefail
target="$1"
left_out="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
fwres=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/main-java"
cp -r "$base/src/main/java" "$target/main-java"
IFS=',' read -ra files <<< "$left_out"
for f in "${files[@]}"; do
    f="$(echo "$f" | tr -d '[:space:]')"
    [ -n "$f" ] && rm -f "$target/main-java/$f"
done

mkdir -p "$target/classes" "$target/test-classes"
res_args=()
packages="com.zenvivel.clock"
unpack() { # aar, classes dir
    local aar="$1" out="$2" dir
    dir="$target/aars/unpacked/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    return 0
}
for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir="$target/aars/unpacked/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -1)" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        packages="$packages:$pkg"
    fi
done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$target/aars/main/$(basename "$aar")" ] && continue
    unpack "$aar" "$target/test-classes"
done

mkdir -p "$target/generated-sources/aapt"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
    -I "$fwres" \
    -J "$target/generated-sources/aapt" \
    --extra-packages "$packages" \
    -F "$target/resources.ap_"
