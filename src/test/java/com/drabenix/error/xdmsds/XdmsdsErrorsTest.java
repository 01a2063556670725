/*
 * Checks that CallException carries the code xdmsds-mv-00026 and puts its function name,
 * subroutine name and error text, in that order, into its message.
 */
package com.drabenix.error.xdmsds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class XdmsdsErrorsTest
{
    @Test
    void messageHasItsArgumentsFilledIn()
    {
        CallException error = new CallException("getCustomer", "GET.CUSTOMER", "no such item");
        assertEquals("xdmsds-mv-00026", error.getCode());
        assertEquals("Function [getCustomer] to subroutine [GET.CUSTOMER] generated an error [no such item]", error.getMessage());
    }
}
