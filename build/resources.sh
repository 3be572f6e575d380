#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin): puts each unpacked aar's classes.jar on the classpath,
# makes the R classes and resources.ap_ with Debian's aapt, and writes the test_config that Robolectric reads.
set -euo pipefail
target=$1 gen=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$gen" "$target/test-classes/com/android/tools"
res=() packages=()
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  [[ -d $aar ]] || unzip -qo "$file" -d "$aar"
  [[ -f $aar/classes.jar ]] && unzip -qo "$aar/classes.jar" -d "$target/classes"
  if [[ -d $aar/res ]]; then
    res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  --auto-add-overlay --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.norrovan.moneyearn
PROPS
