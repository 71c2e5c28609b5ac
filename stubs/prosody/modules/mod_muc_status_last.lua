-- For the app's XMPP library (Smack 4.0), which keeps only the last <status/> of a room presence:
-- prosody sends 201 ("room created") before 110 ("this is you"), so the library takes a room it
-- has just created for an old one and leaves it. This moves status 201 to the end.
module:hook("presence/full", function(event)
	local x = event.stanza:get_child("x", "http://jabber.org/protocol/muc#user");
	local created = x and x:get_child_with_attr("status", nil, "code", "201");
	if created then
		x:maptags(function(tag) if tag ~= created then return tag; end end);
		x:add_direct_child(created);
	end
end, 1);
