-- The chat server for the app (Debian's prosody): domain tdat, group rooms at conference.tdat, TLS
-- required, listening on BACKEND_ADDRESS beside the backend replacement; data, pid and log under
-- CHAT_DIR (stubs/start.sh sets it to target/stubs/prosody); the key and certificate are the backend's, which
-- start.sh keeps beside that folder, in target/stubs.
local dir = ENV_CHAT_DIR or "target/stubs/prosody"
local address = ENV_BACKEND_ADDRESS or "127.0.0.1"
interfaces = { address }
c2s_ports = { 5222 }
console_interfaces = { address } -- admin console on 5582: the backend asks it who is connected
run_as_root = true
data_path = dir
pidfile = dir .. "/prosody.pid"
log = { info = dir .. "/prosody.log" }
authentication = "internal_hashed"
c2s_require_encryption = true
plugin_paths = { debug.getinfo(1, "S").source:match("^@(.*)/") .. "/modules" } -- this file's folder, as start.sh names it
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "offline", "admin_telnet", "posix", "muc_status_last" }
modules_disabled = { "s2s" }
certificates = dir
ssl = { key = dir .. "/../chat.key", certificate = dir .. "/../backend.crt" }

VirtualHost "tdat"
Component "conference.tdat" "muc"
