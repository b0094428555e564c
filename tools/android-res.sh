#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources (see pom.xml); all inputs come as env vars.
#  1. copies the classes of every unpacked AAR (classes.jar, libs/*.jar) into target/classes,
#     so javac, surefire and exec:java see them (Maven itself puts no AAR on a class path);
#  2. runs aapt 1 once over the app's res + every AAR's res: R.java for the app package,
#     for $EXTRA_PACKAGES and for each AAR package that has resources (non-empty R.txt),
#     and the compiled resources (+ manifest + assets) as $RESOURCE_APK for Robolectric.
set -euo pipefail
: "${AAR_DIR:?}" "${CLASSES_DIR:?}" "${R_GEN_DIR:?}" "${RESOURCE_APK:?}" "${MANIFEST:?}"
: "${RES_DIR:?}" "${FRAMEWORK_RES:?}"
ASSETS_DIR=${ASSETS_DIR:-}
EXTRA_PACKAGES=${EXTRA_PACKAGES:-}

command -v aapt >/dev/null || { echo "aapt not found: run setup.sh (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# --- 1. explode each AAR; its classes -> target/classes (skipped when nothing changed) ---------
EXPLODED="$AAR_DIR/exploded"
mkdir -p "$CLASSES_DIR" "$EXPLODED"
for aar in "$AAR_DIR"/*.aar; do
  [ -e "$aar" ] || continue
  d="$EXPLODED/$(basename "$aar" .aar)"
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    touch "$d/.done"
  fi
done
stamp="$CLASSES_DIR/.aar-classes.stamp"   # inside classes/: gone with it
jars=$(find "$EXPLODED" -mindepth 2 -maxdepth 3 -name '*.jar' \( -path '*/libs/*' -o -name classes.jar \) | sort)
if [ ! -f "$stamp" ] || [ "$(cat "$stamp")" != "$jars" ]; then
  for j in $jars; do
    unzip -qo "$j" -d "$CLASSES_DIR"
  done
  rm -f "$CLASSES_DIR/module-info.class" "$CLASSES_DIR/META-INF/MANIFEST.MF"
  printf '%s' "$jars" > "$stamp"
fi

# --- 2. aapt ----------------------------------------------------------------------------------
pkgs=()
[ -n "$EXTRA_PACKAGES" ] && IFS=: read -r -a pkgs <<< "$EXTRA_PACKAGES"
res_args=(-S "$RES_DIR")
for d in $(find "$EXPLODED" -mindepth 1 -maxdepth 1 -type d | sort); do
  # the old support libraries are there only for their classes (Glide 3 names them); their
  # resources clash with AndroidX's, so aapt does not see them
  case $(basename "$d") in com.android.support.*|android.arch.*) continue;; esac
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

inputs_stamp="$R_GEN_DIR.stamp"
sig=$( { echo "$extra"; printf '%s\n' "${res_args[@]}"; \
         find "$MANIFEST" "$RES_DIR" $([ -d "$ASSETS_DIR" ] && echo "$ASSETS_DIR") -type f -printf '%p %T@ %s\n' 2>/dev/null | sort; } | md5sum)
if [ -f "$RESOURCE_APK" ] && [ -f "$inputs_stamp" ] && [ "$(cat "$inputs_stamp")" = "$sig" ]; then
  echo "aapt: up to date"; exit 0
fi

rm -rf "$R_GEN_DIR"; mkdir -p "$R_GEN_DIR" "$(dirname "$RESOURCE_APK")"
asset_args=()
[ -n "$ASSETS_DIR" ] && [ -d "$ASSETS_DIR" ] && asset_args=(-A "$ASSETS_DIR")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$R_GEN_DIR" ${extra:+--extra-packages "$extra"} \
  -F "$RESOURCE_APK"
{ set +x; } 2>/dev/null
echo "$sig" > "$inputs_stamp"
echo "aapt: $(find "$R_GEN_DIR" -name R.java | wc -l) R.java files, $(stat -c %s "$RESOURCE_APK") bytes in $RESOURCE_APK"
