#!/usr/bin/env bash
# Build step, run by Maven in generate-sources. Unpacks the aars that Maven copied to target/aars, puts
# their classes on the main or test class path (javac, kotlinc and surefire read no aar), compiles the
# Android resources with Debian's aapt2 into target/resources.ap_ with an R class for every aar package,
# and points Robolectric at them through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=/usr/share/android-framework-res/framework-res.apk
target=$PWD/target
work=$target/aar-res
generated=$target/generated-sources/r
rm -rf "$work" "$generated"
mkdir -p "$work" "$generated" "$target/classes" "$target/test-classes/com/android/tools"

resources=()
packages=()
for aar in "$target"/aars/main/*.aar "$target"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  classes=$target/classes
  if [[ $aar == */aars/test/* ]]; then
    [ -e "$target/aars/main/$name.aar" ] && continue
    classes=$target/test-classes
  fi
  dir=$work/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$work/$name.zip"
    resources+=(-R "$work/$name.zip")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

aapt2 compile --dir src/main/res -o "$work/own.zip"
# The checked-in dortanex/tech/dsp/R.java is the SDK's R, so aapt2's own goes to another package;
# res/values/public.xml keeps the ids that the checked-in R was built with.
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml -A src/main/assets \
  --auto-add-overlay "${resources[@]}" -R "$work/own.zip" \
  --java "$generated" --custom-package dortanex.tech.dsp.generated \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -o "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=dortanex.tech.dsp
PROPERTIES
