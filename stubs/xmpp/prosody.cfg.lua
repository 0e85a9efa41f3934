-- XMPP server for the IM SDK (com.selrilin.sdk): Debian's prosody on 127.0.0.1, stands in for the SDK's own
-- IM server. start.sh copies this file into its folder, replacing @DIR@ (data, pid, log) and @PORT@.
-- Domain "localhost" (the host that the IM adapter stand-in names as cmcc-im-service-mrs), MUC on "group.localhost"
-- (the SDK's "group." + service name), in-band registration, no TLS requirement, offline messages.
run_as_root = true
pidfile = "@DIR@/prosody.pid"
data_path = "@DIR@/data"
log = { info = "@DIR@/prosody.log"; error = "@DIR@/prosody.err" }
admins = { }
modules_enabled = { "roster"; "saslauth"; "disco"; "register"; "offline"; "ping"; "private"; "vcard"; "posix" }
modules_disabled = { "s2s"; "tls" }
interfaces = { "127.0.0.1" }
c2s_ports = { @PORT@ }
component_ports = { }
http_ports = { }
https_ports = { }
allow_registration = true
min_seconds_between_registrations = 0
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"

VirtualHost "localhost"

Component "group.localhost" "muc"
    restrict_room_creation = false
    muc_room_default_public = true
    muc_room_default_persistent = true
