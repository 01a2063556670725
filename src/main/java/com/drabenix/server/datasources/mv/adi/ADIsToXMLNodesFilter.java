package com.drabenix.server.datasources.mv.adi;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.ExcludeAdiNameWarning;
import com.drabenix.error.xdmsds.ExcludeAdiUsageWarning;
import com.drabenix.error.xdmsds.IncludeAdiAliasException;
import com.drabenix.error.xdmsds.IncludeAdiDuplicatedWarning;
import com.drabenix.error.xdmsds.IncludeAdiNameWarning;
import com.drabenix.error.xdmsds.IncludeAdiTypeException;
import com.drabenix.error.xdmsds.UnsupportedDataTypeException;
import com.drabenix.server.dataobjects.mv.Include;
import com.drabenix.server.dataobjects.mv.types.MVType;
import com.drabenix.xquery.QueryRuntime;

import java.util.LinkedList;
import java.util.List;

/**
 * Filter the list of ADI's to convert into XML element.
 */
public class ADIsToXMLNodesFilter {
    public ADIsToXMLNodesFilter(final Include[] includes, final String[] excludes) {
        m_includes = includes;
        m_excludes = excludes;
        initialize();
    }

    /**
     * Validate that the ADI meta node list inputted contains all the ADI
     * meta node wanted by the user.
     * @param adiMetaNodeList The ADI meta node list from which to extract useful ADI meta node.
     * @param runtime The query runtime used to report potential warning upon a ADI
     * @return The ADI meta node list filtered and aliased.
     * @throws TLException Exception thrown upon a fatal error.
     */
    public List<ADIMetaNode> validate(final QueryRuntime runtime, final List<ADIMetaNode> adiMetaNodeList) throws TLException {
        // A "*" anywhere in the includes switches to select-all mode. Otherwise only the named
        // ADIs are returned.
        List<ADIMetaNode> result;
        if (m_selectAll) {
            result = onSelectAll(runtime, adiMetaNodeList);
        } else {
            result = onSelectAsIs(runtime, adiMetaNodeList);
        }
        return result;
    }

    /**
     * Called when the select all token is specified.
     * @param runtime The query runtime used to report potential error.
     * @param adiMetaNodeList The ADI meta node list to check.
     * @return The ADI meta node list filtered.
     * @throws TLException Exception thrown upon fatal error. Not warning.
     */
    private List<ADIMetaNode> onSelectAll(final QueryRuntime runtime, final List<ADIMetaNode> adiMetaNodeList) throws TLException {
        // In select-all mode every node is returned. Includes only set aliases, a type on a named
        // include is ignored, and excluded nodes are marked but not removed.
        if (null != m_includes) {
            for (final Include include : m_includes) {
                String adiName = include.getContent();
                // "*" may not carry an alias or a type. Either one is fatal.
                if (INCLUDE_ALL.equals(adiName)) {
                    if (null != include.getAlias()) {
                        throw new IncludeAdiAliasException();
                    }

                    if (null != include.getType()) {
                        throw new IncludeAdiTypeException();
                    }
                } else {
                    if (null != include.getAlias()) {
                        boolean found = false;
                        for (final ADIMetaNode node: adiMetaNodeList) {
                            // Only the first node that matches gets the alias, and matching uses
                            // each node's own case sensitivity.
                            if (node.ADINameEquals(adiName)) {
                                node.setAlias(include.getAlias());
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            final IncludeAdiNameWarning includeAdiNameWarning = new IncludeAdiNameWarning();
                            includeAdiNameWarning.setArguments(adiName);
                            // An unknown name is only logged as a warning and does not stop the
                            // filtering.
                            runtime.log(4, includeAdiNameWarning);
                        }
                    }
                }
            }
        }
        if (null != m_excludes) {
            for (final String adiName: m_excludes) {
                // Skip empty exclude names
                if (adiName.length() == 0) {
                    continue;
                }
                boolean found = false;
                for (final ADIMetaNode adiMetaNode: adiMetaNodeList) {
                    if (adiMetaNode.ADINameEquals(adiName)) {
                        adiMetaNode.setExcluded();
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    final ExcludeAdiNameWarning warning = new ExcludeAdiNameWarning();
                    warning.setArguments(adiName);
                    runtime.log(4, warning);
                }
            }
        }
        return adiMetaNodeList;
    }

    /**
     * Filter the list as specified by the user.
     * @param runtime The query runtime used to report potential error.
     * @param adiMetaNodeList The ADI meta node list to filter.
     */
    private List<ADIMetaNode> onSelectAsIs(final QueryRuntime runtime, final List<ADIMetaNode> adiMetaNodeList) throws TLException {
        // The result follows the include order, not the file order. It is empty when there are no
        // includes.
        final List<ADIMetaNode> result = new LinkedList<ADIMetaNode>();

        if (null != m_includes) {
            for (final Include include : m_includes) {
                final String adiName = include.getContent();
                boolean found = false;

                // check if we already include the ADI, if so log a warning.
                for (final ADIMetaNode adiMetaNode: result) {
                    // Duplicates are detected without regard to case, whatever the node's
                    // case-sensitivity flag says.
                    if (adiMetaNode.getADIName().equalsIgnoreCase(adiName)) {
                        final IncludeAdiDuplicatedWarning warning = new IncludeAdiDuplicatedWarning();
                        warning.setArguments(adiName);
                        runtime.log(4, warning);
                        found = true;
                    }
                }

                if (!found) {
                    for (final ADIMetaNode adiMetaNode : adiMetaNodeList) {
                        if (!adiMetaNode.ADINameEquals(adiName)) {
                            continue;
                        }
                        adiMetaNode.setAlias(include.getAlias());

                        // Check the data type, if the data type is not a mv supported value we, throw an exception.
                        String dataType = include.getType();
                        if (null != dataType && dataType.length() > 0) {
                            // An "xs:" prefix is removed before the check. For example "xs:FOO" is
                            // checked as "FOO".
                            if (dataType.startsWith("xs:")) {
                                dataType = dataType.substring(3);
                            }

                            try {
                                // The type is validated first so that an unknown name raises
                                // UnsupportedDataTypeException before the node is changed.
                                MVType.valueOf(dataType);
                            } catch (IllegalArgumentException ex) {
                                UnsupportedDataTypeException unsupportedDataTypeException = new UnsupportedDataTypeException(ex);
                                unsupportedDataTypeException.setArguments(dataType);
                                throw unsupportedDataTypeException;
                            }
                            adiMetaNode.setDataType(dataType);
                        }

                        result.add(result.size(), adiMetaNode);
                        found = true;
                        break;
                    }
                    if (!found) {
                        IncludeAdiNameWarning includeAdiNameWarning = new IncludeAdiNameWarning();
                        includeAdiNameWarning.setArguments(adiName);
                        runtime.log(4, includeAdiNameWarning);
                    }
                }
            }
        }
        // Excludes do not apply in this mode. Any exclude only produces a warning.
        if (null != m_excludes && m_excludes.length > 0) {
            runtime.log(4, new ExcludeAdiUsageWarning());
        }

        return result;
    }

    private void initialize() {
        if (null != m_includes) {
            for (final Include include: m_includes) {
                if (INCLUDE_ALL.equals(include.getContent())) {
                    m_selectAll = true;
                    break;
                }
            }
        }
    }

    private boolean m_selectAll;
    private final Include[] m_includes;
    private final String[] m_excludes;

    private static final String INCLUDE_ALL = "*";
}
