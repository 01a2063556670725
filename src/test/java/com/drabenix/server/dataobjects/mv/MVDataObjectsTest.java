/*
 * Checks that the MV data objects survive a strict Castor unmarshal, a marshal back to XML and a
 * clone without change. Each test parses a fixed XML string through unmarshal, marshals the result
 * into a StringWriter and compares that text with the input after body strips the XML declaration.
 * The instance-data test clones both before and after adding a function descriptor, so the copy
 * must carry nested enumerated values too. The other tests show that a clone fails on an invalid
 * name and that storage data keeps its file-name attributes.
 */
package com.drabenix.server.dataobjects.mv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.drabenix.server.dataobjects.mv.types.FunctionBindingMode;
import com.drabenix.server.dataobjects.mv.types.FunctionPermission;

import java.io.StringReader;
import java.io.StringWriter;

import org.exolab.castor.xml.Unmarshaller;
import org.junit.jupiter.api.Test;

class MVDataObjectsTest
{
    /**
     * The marshalled text must equal this input exactly, so the mapping has to write these
     * elements and attributes in this order and with this namespace; any change to either makes
     * the round-trip assertions fail.
     */
    private static final String INSTANCE_DATA =
        "<instance-data xmlns=\"http://www.rainingdata.com/TigerLogic/namespaces/tig\">"
        + "<database-type>D3</database-type><database-host>localhost</database-host><database-port>9000</database-port>"
        + "<default-account password=\"EF01\" encrypt-password=\"false\">SALES</default-account>"
        + "<user-name>dm</user-name><password>AB12</password>"
        + "<minimum-connections>1</minimum-connections><maximum-connections>4</maximum-connections></instance-data>";

    private static final String STORAGE_DATA =
        "<storage-data xmlns=\"http://www.rainingdata.com/TigerLogic/namespaces/tig\" auto-alias=\"true\">"
        + "<file-name account-name=\"SALES\" dict-name=\"CUSTOMERS\" password=\"AB12\">CUSTOMERS</file-name>"
        + "<field-names><include alias=\"customer-name\">NAME</include><include>CITY</include></field-names></storage-data>";

    /** Reads XML the way MVDataSource.validateCollectionStorageData checks storage data. */
    private static Object unmarshal(Class<?> type, String xml) throws Exception
    {
        Unmarshaller unmarshaller = new Unmarshaller(type);
        // Turning off both ignore flags and turning on validation makes an unknown attribute or
        // element, or an invalid value, throw instead of being dropped, so a round trip cannot
        // pass by losing data.
        unmarshaller.setIgnoreExtraAttributes(false);
        unmarshaller.setIgnoreExtraElements(false);
        unmarshaller.setValidation(true);
        return unmarshaller.unmarshal(new StringReader(xml));
    }

    private static String body(StringWriter xml)
    {
        // Removes one leading declaration and the whitespace after it, so "<?xml
        // version=\"1.0\"?>\n<a/>" gives "<a/>" and can be compared with the inputs, which have
        // none; text without a declaration comes back unchanged.
        return xml.toString().replaceFirst("^<\\?xml[^>]*>\\s*", "");
    }

    @Test
    void instanceDataRoundTripsAndClones() throws Exception
    {
        MVDataSourceInstanceData data = (MVDataSourceInstanceData) unmarshal(MVDataSourceInstanceData.class, INSTANCE_DATA);
        StringWriter out = new StringWriter();
        data.marshal(out);
        assertEquals(INSTANCE_DATA, body(out));

        // assertNotSame rules out a clone that returns the same object, and marshalling the copy
        // shows that every field was carried over.
        MVDataSourceInstanceData copy = (MVDataSourceInstanceData) data.clone();
        assertNotSame(data, copy);
        out = new StringWriter();
        copy.marshal(out);
        assertEquals(INSTANCE_DATA, body(out));

        // A mapped function keeps its enumerated settings through the copy.
        data.addFunctionDescriptor((MVFunctionDescriptor) unmarshal(MVFunctionDescriptor.class,
            "<function><name>getCustomer</name><argument><name>id</name><input mode=\"simple\" type=\"xs:string\"/></argument>"
            + "<policy permission=\"execute-function\"><group>default</group></policy></function>"));
        // The descriptor is added after the first clone, so this second clone checks that nested
        // descriptors come through and that mode "simple" and permission "execute-function" map
        // back to their enum constants.
        MVFunctionDescriptor function = ((MVDataSourceInstanceData) data.clone()).getFunctionDescriptor(0);
        assertEquals(FunctionBindingMode.SIMPLE, function.getArgument(0).getInput().getMode());
        assertEquals(FunctionPermission.EXECUTE_FUNCTION, function.getPolicy(0).getPermission());
    }

    @Test
    void cloneOfAnInvalidObjectFails()
    {
        // A dynamic array's name with a space is no NCName, so the copy's marshalling fails.
        MVDynamicArrayDescriptor array = new MVDynamicArrayDescriptor();
        array.setName("my client");
        // Both clone overloads, the plain one and the one taking a class loader, must report the
        // failure as IllegalStateException rather than return a copy.
        assertThrows(IllegalStateException.class, () -> array.clone());
        assertThrows(IllegalStateException.class, () -> array.clone(getClass().getClassLoader()));
    }

    @Test
    void storageDataRoundTrips() throws Exception
    {
        MVStorageData data = (MVStorageData) unmarshal(MVStorageData.class, STORAGE_DATA);
        // Reading account-name before marshalling shows that file-name's attributes are mapped
        // onto FileName rather than only passed through as text.
        assertEquals("SALES", data.getFileName().getAccountName());
        StringWriter out = new StringWriter();
        data.marshal(out);
        assertEquals(STORAGE_DATA, body(out));
    }
}
