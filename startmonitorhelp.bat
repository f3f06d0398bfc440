@echo off
rem Opens the Monitor configurator's help page in DIR (default: the English help).
set DIR=%~1
if "%DIR%"=="" set DIR=docs\Languages\en\MegaMonitor
start "" "%DIR%\index.html"
