#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar/{main,test}: their classes
# go into target/classes (test ones into target/test-classes), their res into aapt, which makes
# R for the app and every library package and the resource APK Robolectric loads.
set -euo pipefail
framework_res="$1"
target=target
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=()
packages=()
for scope in main test; do
  classes="$target/classes"
  [ "$scope" = test ] && classes="$target/test-classes"
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar/x/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt v1 knows ids only as <item type="id">, newer libraries write <id name="..."/>.
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's|<id name="([^"]+)" */>|<item type="id" name="\1"/>|g' {} +
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework_res" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
