/*
 * Static helpers that move values between MV text and XS typed values. The to-XS methods parse
 * fixed layouts into a value the caller supplies, return whether it validated, and wrap unexpected
 * failures in conversion exceptions. The validate methods only test that text parses. The to-MV
 * methods and convertToMVDataType render XS values as MV text using per-thread formatters.
 */
package com.drabenix.server.datasources.mv.util.datatype;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.ConvertToXSDateException;
import com.drabenix.error.xdmsds.ConvertToXSDateTimeException;
import com.drabenix.error.xdmsds.ConvertToXSTimeException;
import com.drabenix.server.dataobjects.mv.types.MVType;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.util.xml.SchemaType;
import com.drabenix.xml.types.Context;
import com.drabenix.xml.types.OverflowException;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.TypedValueFactory;
import com.drabenix.xml.types.XSDate;
import com.drabenix.xml.types.XSDateTime;
import com.drabenix.xml.types.XSTime;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Class containing logic to convert between MV and Xeon data types.
 *
 */
public class MVDataTypeConverter
{
    private static final String     MV_YEAR_FORMAT    = "MM/dd/yyyy";
    //  a DateFormat is not thread-safe: each thread formats with its own
    private static final ThreadLocal<DateFormat> DATE_FORMAT = ThreadLocal.withInitial(() -> new SimpleDateFormat(MV_YEAR_FORMAT));

    private static final String     MV_TIME_FORMAT    = "HH:mm:ss";
    private static final ThreadLocal<DateFormat> TIME_FORMAT = ThreadLocal.withInitial(() -> new SimpleDateFormat(MV_TIME_FORMAT));

    /**
     * Uses the short date and time style of the default locale in force when each thread first
     * calls get, so output can differ between locales.
     */
    private static final ThreadLocal<DateFormat> DATETIME_FORMAT = ThreadLocal.withInitial(() -> DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT));



    /**
     * Only certain MV data types requires data value conversion to Magnacross data types
     */
    public static boolean isDataTypeRequiredConvertion(MVType mvType)
    {
        return MVConstants.MV_DATATYPE_CONVERSION_REQUIRED.contains(mvType);
    }



    public static boolean toXSTime(String mvData, XSTime value) throws TLException
    {
        // The value is emptied first, so null or empty input returns false and leaves the value
        // empty.
        value.makeEmpty();
        boolean validate = false;

        if ((mvData != null) && (mvData.length() > 0))
        {
            try
            {
                // Fields come from fixed positions: for 13:45:07, characters 0-1, 3-4 and 6-7 give
                // 13, 45 and 7. The characters at positions 2 and 5 are not checked, and
                // fractional seconds are attached as 0.
                value.attach(Integer.parseInt(mvData.substring(0, 2)),
                             Integer.parseInt(mvData.substring(3, 5)),
                             Integer.parseInt(mvData.substring(6, 8)),
                             0, false, 0);

                validate = value.validate();
            }
            catch (NumberFormatException | StringIndexOutOfBoundsException ex)
            {
                // Text shorter than eight characters, or with non-digits in those positions,
                // counts as invalid rather than as an error.
                validate = false;
            }
            catch (final Exception e)
            {
                // Any other failure is rethrown as a conversion exception that carries the
                // original text.
                final ConvertToXSTimeException tlex = new ConvertToXSTimeException(e);
                tlex.setArguments(mvData);
                throw tlex;
            }
        }

        return validate;
    }



    public static boolean toXSDate(String mvData, XSDate value) throws TLException
    {
        value.makeEmpty();
        boolean validate = false;

        if ((mvData != null) && (mvData.length() > 0))
        {
            try
            {
                // Uses the same fixed-position scheme as toXSTime: characters 0-3 are the year,
                // 5-6 the month and 8-9 the day. Input therefore needs at least ten characters,
                // with any single separator at positions 4 and 7.
                value.attach(Integer.parseInt(mvData.substring(0, 4)),
                             Integer.parseInt(mvData.substring(5, 7)),
                             Integer.parseInt(mvData.substring(8, 10)),
                             false, 0);

                validate = value.validate();
            }
            catch (NumberFormatException | StringIndexOutOfBoundsException ex)
            {
                validate = false;
            }
            catch (final Exception e)
            {
                final ConvertToXSDateException tlex = new ConvertToXSDateException(e);
                tlex.setArguments(mvData);
                throw tlex;
            }
        }

        return validate;
    }



    public static boolean toXSDateTime(String mvData, XSDateTime value) throws TLException
    {
        value.makeEmpty();
        boolean validate = false;

        if ((mvData != null) && (mvData.length() > 0))
        {
            try
            {
                // The whole text must be a single decimal long; anything else, including text with
                // separators, returns false.
                value.attach(Long.parseLong(mvData));
                validate = value.validate();
            }
            catch (NumberFormatException ex)
            {
                validate = false;
            }
            catch (final Exception e)
            {
                final ConvertToXSDateTimeException tlex = new ConvertToXSDateTimeException(e);
                tlex.setArguments(mvData);
                throw tlex;
            }
        }

        return validate;
    }



    public static boolean validateShort(String mvData)
    {
        boolean validate = false;

        if ((mvData != null) && (mvData.length() > 0))
        {
            try
            {
                // The parsed value is discarded and only success matters, so values outside
                // -32768..32767 return false.
                Short.parseShort(mvData);
                validate = true;
            }
            catch (NumberFormatException ex)
            {
                //  nothing to do.  this indicates bad data in mv database.
            }
        }

        return validate;
    }



    public static boolean validateInteger(String mvData)
    {
        boolean validate = false;

        if ((mvData != null) && (mvData.length() > 0))
        {
            try
            {
                // Values outside the int range, such as 3000000000, fail to parse and return
                // false.
                Integer.parseInt(mvData);
                validate = true;
            }
            catch (NumberFormatException ex)
            {
                //  nothing to do.  this indicates bad data in mv database.
            }
        }

        return validate;
    }



    public static boolean validateDecimal(String mvData)
    {
        boolean validate = false;

        if ((mvData != null) && (mvData.length() > 0))
        {
            try
            {
                // A dot after the first character selects double parsing, so 12.5 passes. .5 (dot
                // at position 0) and 1e3 (no dot) go to integer parsing and fail.
                if (mvData.indexOf('.') > 0)
                {
                    Double.parseDouble(mvData);
                }
                else
                {
                    Integer.parseInt(mvData);
                }
                validate = true;
            }
            catch (NumberFormatException ex)
            {
                //  nothing to do.  this indicates bad data in mv database.
            }
        }

        return validate;
    }



    public static boolean validateDataType(MVType mvType, String mvData)
    {
        // Maps the MV type to its XDMS schema type, builds an empty typed value of that type,
        // attaches the raw text and validates it against the current context.
        final TypedValue type = TypedValueFactory.typedValueFor(MVConstants.MV_TO_XDMS_DATA_TYPE.get(mvType).getIntValue());
        type.attach(mvData);

        return (type.validate(Context.getContext()));
    }



    /**
     * Convert XSTime to MV compliant time format (HH:mm:ss).
     */
    public static String toMVTime(XSTime xsTime)
    {
        String mvTime = "";

        // An empty XS value renders as an empty string rather than a formatted time.
        if (!xsTime.isEmpty())
        {
            mvTime = TIME_FORMAT.get().format(xsTime.getTime());
        }

        return mvTime;
    }



    /**
     * Convert XSDate to MV compliant date format (MM/dd/yyyy).
     */
    public static String toMVDate(XSDate xsDate)
    {
        String mvDate = "";

        if (!xsDate.isEmpty())
        {
            // getDate is read as milliseconds since the epoch, and the MM/dd/yyyy text uses the
            // formatter's default time zone.
            mvDate = DATE_FORMAT.get().format(new Date(xsDate.getDate()));
        }

        return mvDate;
    }



    /**
     * Convert XSDateTime to the locale's short date/time format.
     */
    public static String toMVDateTime(XSDateTime xsDateTime)
    {
        String mvDateTime = "";

        if (!xsDateTime.isEmpty())
        {
            mvDateTime = DATETIME_FORMAT.get().format(new Date(xsDateTime.getDateTime()));
        }

        return mvDateTime;
    }



    /**
     * Convert data from Xeon data type to MV data format.
     * @param datatype Xeon data type stored in metadata.
     * @param mvData String data to convert.
     * @returns converted data in MV format based on metadata
     */
    public static String convertToMVDataType(SchemaType datatype, String mvData) throws TLException
    {
        try
        {
            String result = "";

            //  if no conversion is known for this type, keep data as is
            if (MVConstants.XDMS_TO_MV_DATA_TYPE.containsKey(datatype) == false)
            {
                return mvData;
            }

            switch(datatype.getIntValue())
            {
                // For the numeric types the text is returned unchanged, whatever the validator
                // answers.
                case 17:    //  decimal
                    validateDecimal(mvData);
                    result = mvData;
                    break;

                case 32:    //  integer types
                case 33:
                    validateInteger(mvData);
                    result = mvData;
                    break;

                case 47:    //  short
                    validateShort(mvData);
                    result = mvData;
                    break;

                case 14:    //  date
                    // Parses the XS date text, copies year, month and day into a Calendar set to
                    // midnight, and formats it as MM/dd/yyyy. The month is decremented because
                    // Calendar months start at 0, so XS month 4 becomes Calendar month 3.
                    final char [] msc = mvData.toCharArray();
                    final XSDate xsdate = new XSDate(msc, 0, msc.length);
                    final Calendar date = Calendar.getInstance();
                    date.set(Calendar.YEAR,         xsdate.getYears());
                    date.set(Calendar.MONTH,        xsdate.getMonths()-1);
                    date.set(Calendar.DATE,         xsdate.getDays());
                    date.set(Calendar.HOUR_OF_DAY,  0);
                    date.set(Calendar.HOUR_OF_DAY,  0);
                    date.set(Calendar.MINUTE,       0);
                    date.set(Calendar.SECOND,       0);
                    date.set(Calendar.MILLISECOND,  0);
                    result = DATE_FORMAT.get().format(date.getTime());
                    break;

                case 49:    //  time
                    // Only the time fields are set, on a Calendar that otherwise holds the current
                    // date. The HH:mm:ss output ignores the date part, and milliseconds are
                    // zeroed.
                    final char [] mst = mvData.toCharArray();
                    final XSTime xstime = new XSTime(mst, 0, mst.length);
                    final Calendar time = Calendar.getInstance();
                    time.set(Calendar.HOUR_OF_DAY,  xstime.getHour());
                    time.set(Calendar.MINUTE,       xstime.getMinutes());
                    time.set(Calendar.SECOND,       xstime.getSeconds());
                    time.set(Calendar.MILLISECOND,  0);
                    result = TIME_FORMAT.get().format(time.getTime());
                    break;

                case 15:    //  date time
                    // Date-time text goes through the XS parser and then toMVDateTime, which gives
                    // the default locale's short form.
                    result = toMVDateTime(new XSDateTime(mvData));
                    break;

                default:
                    result = mvData;
            }

            return result;
        }
        catch (final OverflowException ex)
        {
            // An OverflowException raised while building the XS values surfaces as a TLException
            // that wraps it.
            throw new TLException(ex);
        }
    }
}
