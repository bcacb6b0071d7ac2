#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (target/test-aars) onto the class paths and
# links the app's resources with theirs: aapt writes R.java for the app and each library package,
# and target/android/resources.ap_, which Robolectric loads.
set -euo pipefail
target=target
rm -rf "$target/aar-unpacked"
res_dirs=()
packages=()
unpack() { # $1: folder of AARs, $2: classes folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aar-unpacked/$(basename "$aar" .aar)"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_dirs+=(-S "$dir/res")
        fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack "$target/aars" "$target/classes"
main_res=("${res_dirs[@]}")
main_packages=("${packages[@]}")
unpack "$target/test-aars" "$target/test-classes"
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"
mkdir -p "$target/generated-sources/r" "$target/android"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${main_res[@]}" \
    -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${main_packages[*]}")" \
    -J "$target/generated-sources/r" \
    -F "$target/android/resources.ap_"
