#!/usr/bin/env bash
# Development compile check that leaves target/ alone (so several people can run it at once):
# aapt writes R.java for the current src/main/res into a private temp dir, then javac compiles the
# given source roots (default: src/main/java minus the pom's excludes, and stubs/java) into another.
# Needs one `mvn -B test-compile` first (AARs unpacked, target/test-classpath.txt).
#   tools/check.sh                      # what the build compiles
#   tools/check.sh src/main/java stubs/java   # everything under these roots, excludes ignored
set -uo pipefail
cd "$(dirname "$0")/.."
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
ex=target/aars/exploded
res=(-S src/main/res); pk=(com.calneza.fwlive com.norsarel.ncrs.commonlib)
for d in $(find $ex -mindepth 1 -maxdepth 1 -type d | sort); do
  case $(basename "$d") in com.android.support.*|android.arch.*) continue;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pk+=($(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)); fi
done
mkdir -p "$tmp/r" "$tmp/out"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$tmp/r" \
  --extra-packages "$(printf '%s\n' "${pk[@]}" | sort -u | paste -sd: -)" || exit 1
cp=$(find $ex -name '*.jar' \( -path '*/libs/*' -o -name classes.jar \) | paste -sd: -):$(cat target/test-classpath.txt)
if [ $# -gt 0 ]; then
  find "$@" -name '*.java' > "$tmp/files"
else
  excl=$(sed -n 's|.*<exclude>\(.*\)</exclude>.*|\1|p' pom.xml | sed 's|\*\*|.*|g; s|\*|[^/]*|g' | paste -sd'|' -)
  find src/main/java -name '*.java' | sed 's|^src/main/java/||' | grep -Ev "^(${excl:-NONE})$" | sed 's|^|src/main/java/|' > "$tmp/files"
  find stubs/java -name '*.java' >> "$tmp/files" 2>/dev/null
fi
find "$tmp/r" -name '*.java' >> "$tmp/files"
javac -nowarn -encoding UTF-8 --release 17 -Xmaxerrs 100000 -proc:none -d "$tmp/out" -cp "$cp" @"$tmp/files" 2>&1 | grep -v '^Note:'
