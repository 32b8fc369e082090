#!/usr/bin/env bash
# Unpacks the AARs onto the class paths and links the app's and the AARs' resources with Debian's aapt2.
# Writes R.java into target/generated-sources/r, target/resources.ap_ and Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/unpacked" "$t/flat" "$t/classes" "$t/test-classes" "$t/merged-assets"
[ -s "$t/framework-attrs.txt" ] || aapt2 dump resources "$fw" | sed -n 's/.* attr\/\([A-Za-z0-9_]*\).*/\1/p' > "$t/framework-attrs.txt"

unpack() { # aar-file classes-dir
  local aar=$1 out=$2 name dir
  name=$(basename "$aar" .aar); dir=$t/unpacked/$name
  [ -f "$dir/.done" ] && return 0
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*' || [ $? -eq 11 ]
  done
  if [ -d "$dir/res" ]; then
    python3 "$base/build/fix-res.py" "$dir/res" "$t/framework-attrs.txt"
    aapt2 compile --dir "$dir/res" -o "$t/flat/$name.zip"
  fi
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$t/merged-assets/"
  touch "$dir/.done"
}
for aar in "$t"/aars/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" "$t/test-classes"; done

rm -f "$t/flat/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$t/flat/app.zip"
libs=() pkgs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$t/flat/$name.zip" ] || continue
  libs+=(-R "$t/flat/$name.zip")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/unpacked/$name/AndroidManifest.xml" | head -1)")
done
rm -rf "$t/generated-sources/r"
aapt2 link -o "$t/resources.ap_" -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" \
  --auto-add-overlay --no-version-vectors "${libs[@]}" -R "$t/flat/app.zip" -A "$t/merged-assets" \
  --java "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# javadoc on the styleables is most of each R.java: strip it to keep javac quick
find "$t/generated-sources/r" -name R.java -exec perl -0777 -i -pe 's#/\*\*.*?\*/\s*##sg' {} +

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.welnotor.welnotor
PROPS

# the files left out of the build: build/left-out.txt, one pattern a line with '# why' after it
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$base/build/left-out.txt" > "$t/excludes.txt"
