/*
 * Exposes the access policies stored in one MV function descriptor through the Permissible
 * interface and keeps a cached GrantList that mirrors them. Grant, revoke and set requests all go
 * through processPermissionChange. It edits the descriptor's FunctionPolicy groups in place,
 * rebuilds the cached list from the descriptor, then writes the data source descriptor back
 * through the runtime. isPermitted answers access checks by comparing the current session user's
 * security groups with the policy's groups.
 */
package com.drabenix.server.datasources.mv;

import com.drabenix.error.TLException;
import com.drabenix.error.server.UserException;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.server.dataobjects.Grant;
import com.drabenix.server.dataobjects.GrantList;
import com.drabenix.server.dataobjects.mv.FunctionPolicy;
import com.drabenix.server.dataobjects.mv.MVDataSourceInstanceData;
import com.drabenix.server.dataobjects.mv.MVFunctionDescriptor;
import com.drabenix.server.dataobjects.mv.types.FunctionPermission;
import com.drabenix.server.datasources.mv.module.MVFunctions;
import com.drabenix.server.security.Permissible;
import com.drabenix.server.security.TLSGrantList;
import com.drabenix.server.security.TLSPermissionConstant;
import com.drabenix.xquery.QueryRuntime;

public class MVPermissable implements Permissible{

    private final MVDataSource m_mvDataSource;
    private final MVFunctionDescriptor m_mvFunctionDescriptor;

    /**
     * Represents the in memory copy of grants for this function.
     * Whenever the get method is called this is what will be returned to the caller.
     * This list is kept in sync with the actual metadata in the function.
     */
    private GrantList m_grantList;

    public MVPermissable(MVDataSource mvDataSource, MVFunctionDescriptor mvFunctionDescriptor) {
        m_mvDataSource = mvDataSource;
        m_mvFunctionDescriptor = mvFunctionDescriptor;
    }

    /**
     * Returns the cache as last rebuilt by refreshGrantList; the constructor does not build it, so
     * it stays null until that method runs.
     */
    public GrantList getGrantList() throws TLException {
        return m_grantList;
    }

    /**
     * Relevance depends only on whether MVFunctions knows the permission name, not on whether this
     * descriptor holds a policy for it.
     */
    public boolean isRelevant(TLSPermissionConstant permission) {
        return MVFunctions.permissionExists(permission.getName());
    }

    public void grant(QueryRuntime runtime, TLSGrantList grantList) throws TLException {
        processPermissionChange(runtime, grantList, MVFunctionPermissionOperation.GRANT);
    }

    public void revoke(QueryRuntime runtime, TLSGrantList grantList) throws TLException {
        processPermissionChange(runtime, grantList, MVFunctionPermissionOperation.REVOKE);
    }

    public void set(QueryRuntime runtime, TLSGrantList grantList) throws TLException {
        processPermissionChange(runtime, grantList, MVFunctionPermissionOperation.SET);
    }

    /**
     * Applies each grant's groups to the matching policy using the chosen operation; grants whose
     * permission has no policy on this descriptor are skipped. The shared descriptor is changed
     * before anything is saved.
     */
    public void processPermissionChange(QueryRuntime runtime, TLSGrantList grantList, MVFunctionPermissionOperation op) throws TLException {
        GrantList grants = grantList.getGrantList();
        int numGrants = grants.getGrantCount();
        for(int i=0;i<numGrants;i++) {
            Grant grant = grants.getGrant(i);
            FunctionPolicy policy = getPolicy(grant.getPermission().getName());
            if(null == policy) {
                //todo: log that a permission could not be found?
                continue;
            }
            int numGroups = grant.getGroupCount();
            for(int j=0;j<numGroups;j++) {
                String group = grant.getGroup(j);
                switch (op) {
                    case GRANT: 
                        addGroup(policy, group);
                        break;
                    case REVOKE:
                        policy.removeGroup(group);
                        break;
                    case SET:
                        // SET clears the policy only before its first group, so the policy ends
                        // with exactly this grant's groups. A grant with no groups leaves the
                        // policy unchanged, and SET adds groups without the case-insensitive
                        // duplicate check that GRANT uses.
                        if(j == 0) {
                            policy.clearGroup();
                        }
                        policy.addGroup(group);
                        break;
                }
            }
        }
        // The cache is rebuilt from the descriptor before saving, so getGrantList reflects the
        // edits even if persisting throws.
        refreshGrantList();
        save(runtime);
    }

    /**
     * Adds the group only when no existing group matches it ignoring case; with groups {"Sales"},
     * adding "SALES" does nothing while adding "hr" appends it.
     */
    private static void addGroup(FunctionPolicy policy, String group) {
        String[] curGroups = policy.getGroup();
        boolean groupExists = false;
        for (String curGroup : curGroups) {
            if (curGroup.equalsIgnoreCase(group)) {
                groupExists = true;
                break;
            }
        }
        if(!groupExists) {
            policy.addGroup(group);
        }
    }


    /**
     * Replaces the cache with a fresh list holding one Grant per policy, mapping each policy to a
     * permission constant through its toString; with no policies the list is empty rather than
     * null.
     */
    public void refreshGrantList() {
        m_grantList = new GrantList();
        FunctionPolicy[] curPolicies = m_mvFunctionDescriptor.getPolicy();
        if(null == curPolicies) {
            return;
        }
        for (FunctionPolicy policy : curPolicies) {
            Grant grant = new Grant();
            grant.setPermission(MVFunctions.getTLSPermissionConstant(policy.toString()));
            String[] groups = policy.getGroup();
            for (String group : groups) {
                grant.addGroup(group);
            }
            m_grantList.addGrant(grant);
        }
    }

    /**
     * A missing policy, or one with no groups, means the permission is unrestricted and true is
     * returned. Otherwise the user passes on any case-insensitive group match or on holding a
     * group named admin; user groups {"sales","Admin"} against policy {"hr"} return true at
     * "Admin". A UserException while reading the session is logged and access is denied.
     */
    public boolean isPermitted(FunctionPermission permission) {
        try {
            FunctionPolicy policy = getPolicy(permission);
            if(null == policy || null == policy.getGroup()) {
                return true;
            }
            boolean match = false;
            String[] userGroups = RequestStateManager.getUserSession().getUser().getSecurityGroups().getGroup();
            String[] permissionGroups = policy.getGroup();
            for(String userGroup: userGroups) {
                if(userGroup.equalsIgnoreCase("admin")) {
                    return true;
                }
                for(String permissionGroup: permissionGroups) {
                    if(userGroup.equalsIgnoreCase(permissionGroup)) {
                        match = true;
                        break;
                    }
                }
                if(match) {
                    break;
                }
            }
            return match;
        } catch (UserException e) {
            TraceLogMessage.error(e);
        }
        return false;
    }

    private FunctionPolicy getPolicy(String permission) {
        try {
            // Converts the name to a FunctionPermission; any exception from the conversion is
            // logged and treated as no policy.
            return getPolicy(FunctionPermission.valueOf(permission));
        }
        catch(Exception e) {
            TraceLogMessage.error(e);
            return null;
        }
    }

    /**
     * Returns the first policy whose permission is the same instance as the argument, or null when
     * the descriptor has none.
     */
    private FunctionPolicy getPolicy(FunctionPermission permission) {
        FunctionPolicy[] curPolicies = m_mvFunctionDescriptor.getPolicy();
        if(null == curPolicies) {
            return null;
        }
        for (FunctionPolicy policy : curPolicies) {
            if(policy.getPermission() == permission) {
                return policy;
            }
        }
        return null;
    }

    /**
     * Puts the edited descriptor back into the instance data at every index whose name matches
     * ignoring case, then persists the whole data source descriptor through the runtime.
     */
    private void save(QueryRuntime runtime) throws TLException {
        MVDataSourceInstanceData instanceData = (MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData();
        MVFunctionDescriptor[] funcs = instanceData.getFunctionDescriptor();
        for(int i=0;i<funcs.length;i++) {
            if(funcs[i].getName().equalsIgnoreCase(m_mvFunctionDescriptor.getName())) {
                instanceData.setFunctionDescriptor(i, m_mvFunctionDescriptor);
            }
        }
        m_mvDataSource.getDataSourceDescriptor().writeDescriptor(runtime);
    }

    public static enum MVFunctionPermissionOperation {
        GRANT,
        REVOKE,
        SET
    }
}
