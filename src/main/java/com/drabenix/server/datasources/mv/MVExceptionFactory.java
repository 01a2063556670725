/*
 * Singleton that turns an MVException from the mvapi library into a server TLException subclass
 * chosen by numeric error code, carrying the MV error message. Codes 1000 to 1025 each map to a
 * fixed type, and some types are shared: 1001 and 1016 both give MVConnectException, 1003 and 1004
 * MVResultSetRowException, 1013 and 1014 MVStreamReadHeaderException, and 1019 and 1022
 * MVADIException. Any other code yields the caller's default exception or a TLException wrapping
 * the MVException.
 */
package com.drabenix.server.datasources.mv;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.MVADIException;
import com.drabenix.error.xdmsds.MVAccountOrPasswordException;
import com.drabenix.error.xdmsds.MVCallException;
import com.drabenix.error.xdmsds.MVConnectException;
import com.drabenix.error.xdmsds.MVExecuteCommandException;
import com.drabenix.error.xdmsds.MVExecutionException;
import com.drabenix.error.xdmsds.MVFileException;
import com.drabenix.error.xdmsds.MVNetworkException;
import com.drabenix.error.xdmsds.MVQueryException;
import com.drabenix.error.xdmsds.MVResultSetContentException;
import com.drabenix.error.xdmsds.MVResultSetRowException;
import com.drabenix.error.xdmsds.MVSPAccountMaintException;
import com.drabenix.error.xdmsds.MVSPProtocolException;
import com.drabenix.error.xdmsds.MVServerConnectException;
import com.drabenix.error.xdmsds.MVServerResponseException;
import com.drabenix.error.xdmsds.MVSocketConnectionException;
import com.drabenix.error.xdmsds.MVStreamOpenException;
import com.drabenix.error.xdmsds.MVStreamReadHeaderException;
import com.drabenix.error.xdmsds.MVSubCommandException;
import com.drabenix.error.xdmsds.MVURLParseException;
import com.drabenix.error.xdmsds.MVUserOrPasswordException;
import com.drabenix.error.xdmsds.UserLimitException;
import com.bramemex.mvapi.exceptions.MVException;

public class MVExceptionFactory {

  /**
   * Created eagerly; the private constructor leaves this as the only instance.
   */
  private static final MVExceptionFactory INSTANCE = new MVExceptionFactory();

  public static MVExceptionFactory getInstance() {
    return INSTANCE;
  }

  public TLException create(final MVException mve) {
    // With a null default, unknown codes always produce a TLException wrapping the MVException.
    return create(mve, null);
  }

  public TLException create(final MVException mve, final TLException defaultException) {
    final String msg = mve.getErrorMessage();
    // For example, code 1014 with message m returns new MVStreamReadHeaderException(m), while code
    // 2000 with default d returns d itself, unchanged and without m.
    switch (mve.getErrorCode()) {
    case 1000:
      return new MVURLParseException(msg);
    case 1001:
      return new MVConnectException(msg);
    case 1002:
      return new MVCallException(msg);
    case 1003:
      return new MVResultSetRowException(msg);
    case 1004:
      return new MVResultSetRowException(msg);
    case 1005:
      return new MVResultSetContentException(msg);
    case 1006:
      return new MVNetworkException(msg);
    case 1007:
      return new MVAccountOrPasswordException(msg);
    case 1008:
      return new MVSocketConnectionException(msg);
    case 1009:
      return new MVSPAccountMaintException(msg);
    case 1010:
      return new MVExecuteCommandException(msg);
    case 1011:
      return new MVSubCommandException(msg);
    case 1012:
      return new MVStreamOpenException(msg);
    case 1013:
      return new MVStreamReadHeaderException(msg);
    case 1014:
      return new MVStreamReadHeaderException(msg);
    case 1015:
      return new MVSPProtocolException(msg);
    case 1016:
      return new MVConnectException(msg);
    case 1017:
      return new MVUserOrPasswordException(msg);
    case 1018:
      return new MVFileException(msg);
    case 1019:
      return new MVADIException(msg);
    case 1020:
      return new MVExecutionException(msg);
    case 1021:
      return new MVQueryException(msg);
    case 1022:
      return new MVADIException(msg);
    case 1023:
      return new MVServerResponseException(msg);
    case 1024:
      return new MVServerConnectException(msg);
    case 1025:
      // This code drops the MV error message; UserLimitException is built with no arguments.
      return new UserLimitException();
    default:
      return (defaultException != null) ? defaultException : new TLException(mve);
    }
  }

  private MVExceptionFactory() {
  }
}
