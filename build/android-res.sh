#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes onto the class path, their res for aapt) and, for
# "main", runs Debian's aapt to build R classes and the resource table that Robolectric loads.
# Usage: android-res.sh main|test BUILD_DIR
set -euo pipefail
mode=$1
out=$2
cd "$(dirname "$0")/.."
if [ "$mode" = main ]; then aars=$out/aar-files; classes=$out/classes; else aars=$out/aar-files-test; classes=$out/test-classes; fi
mkdir -p "$classes"
res_args=()
pkgs=(com.lorretec.basis com.lorretec.provider com.qq.e)
for aar in "$aars"/*.aar; do
  [ -f "$aar" ] || continue
  dir=$out/aar/$(basename "$aar" .aar)
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" || [ $? -eq 11 ]
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF'
  done
  if [ "$mode" = main ] && [ -d "$dir/res" ]; then
    # aapt v1 does not read the aapt2-only <id name=".."/> form
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
[ "$mode" = main ] || exit 0
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$out/resources.ap_"
# src/main/java/com/lorretec/basis/R$drawable.java stands in for the drawable class of that R
python3 - "$out/generated-sources/r/com/lorretec/basis/R.java" <<'PY'
import re, sys
p = sys.argv[1]
s = open(p).read()
s = re.sub(r'\n    public static final class drawable \{.*?\n    \}\n', '\n', s, flags=re.S)
open(p, 'w').write(s)
PY
