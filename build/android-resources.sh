#!/usr/bin/env bash
# Maven's generate-sources step for the Android parts that Maven itself doesn't handle:
# unpacks the classes of each AAR that maven-dependency-plugin copied to target/aars (app AARs into
# target/classes, test-only ones into target/test-classes), then runs Debian's aapt over the app's
# resources and the AARs' to write R.java (the app's and, through --extra-packages, each library's)
# and the resource apk that Robolectric loads.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-unpacked" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-unpacked"

res_dirs=()
packages=()
for aar in "$t"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dest="$t/test-classes"
  [ -f "$t/aars/main/$name.aar" ] && dest="$t/classes"
  dir="$t/aar-unpacked/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null
  done
  [ "$dest" = "$t/classes" ] || continue
  # an old support library whose androidx twin is here too (support-compat's is core) defines
  # the same attrs in another format: its res is left out, the twin's serves its R
  twin=$(ls "$t"/aars/main/"${name%-28.0.0}"-[0-9]*.aar 2>/dev/null | grep -v -- -28.0.0 || true)
  case "$name" in support-compat-28.0.0) twin=core;; esac
  if [ -z "$twin" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 reads ids declared as <item type="id">, not aapt2's <id/>
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_dirs+=(-S "$dir/res")
  fi
  if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A src/main/assets \
  -I "$framework_res" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$extra"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=fenleto.mar.make.me.slimview
EOF
