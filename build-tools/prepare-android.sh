#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, runs aapt once to make R and
# the resource apk, and writes the config through which Robolectric finds them.
set -euo pipefail
FRAMEWORK_RES="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
T="$ROOT/target"
mkdir -p "$T/aar" "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res_args=()
packages="com.quanotor.modulebase"
stamp="$T/aar/.unpacked"
for aar in "$T"/aars/all/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$T/aar/$name"
  if [ -f "$T/aars/main/$name.aar" ]; then dest="$T/classes"; else dest="$T/test-aar-classes"; fi
  if [ ! -d "$dir" ] || [ ! -f "$stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
    done
  fi
  [ "$dest" = "$T/classes" ] || continue
  if [ -s "$dir/R.txt" ]; then
    pkg="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    packages="$packages:$pkg"
    case "$name" in
      androidx.*) ;;
      *) [ -d "$dir/res" ] && res_args+=(-S "$dir/res") ;;
    esac
  fi
done
touch "$stamp"

mkdir -p "$T/r-new"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${res_args[@]}" \
  -I "$FRAMEWORK_RES" --extra-packages "$packages" \
  -J "$T/r-new" -F "$T/resources.ap_"

# Copy R files only when they changed, so warm builds stay incremental.
(cd "$T/r-new" && find . -name R.java) | while read -r f; do
  mkdir -p "$(dirname "$T/generated-sources/r/$f")"
  cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f" || cp "$T/r-new/$f" "$T/generated-sources/r/$f"
done
rm -rf "$T/r-new"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$ROOT/src/main/assets
PROPS
