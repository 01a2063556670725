// Stand-in for the host server's TypedValue: the base of the XML Schema typed values. It holds the
// lexical value, or nothing when empty; subclasses check the lexical form in validate.
package com.drabenix.xml.types;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.Strings;

public abstract class TypedValue implements CharArrayReference, CharSequence
{
    private String m_lexicalValue;

    public void attach(String lexicalValue)
    {
        m_lexicalValue = lexicalValue;
    }

    public void attach(CharArrayReference lexicalValue)
    {
        attach(lexicalValue.toString());
    }

    public void makeEmpty()
    {
        m_lexicalValue = null;
    }

    public boolean isEmpty()
    {
        return m_lexicalValue == null;
    }

    /**
     * True when the lexical value is valid for the type.
     */
    public boolean validate(TypeContext context)
    {
        return !isEmpty();
    }

    /**
     * The lexical value, "" when empty.
     */
    public String asString()
    {
        return m_lexicalValue == null ? "" : m_lexicalValue;
    }

    public char[] getArray()
    {
        return asString().toCharArray();
    }

    public int getLength()
    {
        return asString().length();
    }

    public int length()
    {
        return getLength();
    }

    public char charAt(int index)
    {
        return asString().charAt(index);
    }

    public CharSequence subSequence(int start, int end)
    {
        return asString().subSequence(start, end);
    }

    @Override
    public boolean equals(Object other)
    {
        return Strings.equals(this, other);
    }

    @Override
    public int hashCode()
    {
        return asString().hashCode();
    }

    @Override
    public String toString()
    {
        return asString();
    }
}
