// Stand-in for the host's user; the groups come from the setting host.groups (default admin).
package com.drabenix.server.user;

import com.drabenix.server.dataobjects.GroupMembership;

public class User {
	public GroupMembership getSecurityGroups() {
		return new GroupMembership(System.getProperty("host.groups", "admin").split(","));
	}
}
