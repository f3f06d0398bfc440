#!/bin/sh
# Opens the Monitor configurator's help page in DIR (default: the English help).
DIR=${1:-docs/Languages/en/MegaMonitor}
xdg-open "$DIR/index.html"
