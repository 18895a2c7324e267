#!/usr/bin/env bash
# Resource step of the Maven build (exec-maven-plugin, generate-sources): puts the AARs' classes on
# the class paths, links the app's and the AARs' resources with aapt2 into target/resources.ap_,
# keeping every id that the hand-kept R.java gives, and writes the libraries' R classes.
set -euo pipefail
cd "$(dirname "$0")"
pkg=com.melvotec.premerchondo
out=target
aars=$out/aars
gen=$out/generated-sources/aapt
mkdir -p "$aars/flat" "$out/classes" "$out/test-classes" "$gen"
rm -f "$aars"/flat/*.zip

tr ':' '\n' < "$aars/app.txt" | sort > "$aars/app.list"
tr ':' '\n' < "$aars/all.txt" | sort | comm -23 - "$aars/app.list" > "$aars/test.list"

# Unzips an AAR and its jars into the given class folder; prints the unpacked folder.
unpack() {
    local dir=$aars/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        unzip -qo "$1" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        rm -rf "$2/META-INF" "$2/module-info.class"
    fi
    echo "$dir"
}

packages=()
while read -r aar; do
    [ -n "$aar" ] || continue
    dir=$(unpack "$aar" "$out/classes")
    if [ -d "$dir/res" ]; then
        aapt2 compile --dir "$dir/res" -o "$aars/flat/$(basename "$dir").zip"
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done < "$aars/app.list"
while read -r aar; do
    [ -n "$aar" ] && unpack "$aar" "$out/test-classes" > /dev/null
done < "$aars/test.list"

aapt2 compile --dir src/main/res -o "$aars/app-res.zip"

# R.java writes a style's dots as underscores.
awk -v p=$pkg '/static final class/ {t = $5} /static int/ {sub(/;/, "", $6); if (t == "style") gsub(/_/, ".", $4); printf "%s:%s/%s = 0x%08x\n", p, t, $4, $6}' \
    src/main/java/com/melvotec/premerchondo/R.java > "$aars/ids.txt"

libs=()
for flat in "$aars"/flat/*.zip; do libs+=(-R "$flat"); done
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml -A src/main/assets --auto-add-overlay \
    "${libs[@]}" -R "$aars/app-res.zip" --stable-ids "$aars/ids.txt" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" --java "$gen" -o "$out/resources.ap_"
# The hand-kept R.java is the app's R.
rm -f "$gen/com/melvotec/premerchondo/R.java"
