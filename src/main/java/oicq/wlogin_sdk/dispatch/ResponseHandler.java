/*
 * Turns messages posted to an Android Handler into result callbacks. Each message's what code
 * picks a response kind, and its "param" bytes are read back with Java object serialization in a
 * fixed field order. The decoded values go to the helper's listener when one is set, or else to
 * the helper's own callback methods. Decoded values are kept in instance fields, so each message
 * overwrites only the fields it carries. Nothing is dispatched once the shared session's closed
 * flag is nonzero, and any Exception raised while reading or dispatching is reported through
 * onException with the message's arg1.
 */
package oicq.wlogin_sdk.dispatch;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

import oicq.wlogin_sdk.util.Log2;

public class ResponseHandler extends Handler
{
  /**
   * The fields from here to payload hold the most recently decoded message values. Each branch of
   * handleMessage reassigns only the fields its message carries, so values from earlier messages
   * stay in the others.
   */
  String account;
  long uin;
  long nameId;
  int priority;
  long timestamp;
  String passwordKey;
  long mainAppId;
  long extraId;
  long[] subAppIds;
  byte[] secret;
  boolean pending;
  int requestId;
  long[] subAppIdList;
  /**
   * Attributes read by the login, signature, secret, app and command branches; the status and
   * notify branches leave them untouched.
   */
  SsoAttributes extra;
  byte[][] dataBlocks;
  byte[] payload;
  CmdRequest request;
  /**
   * Session whose closed flag decides whether handleMessage dispatches anything at all.
   */
  LoginSession state;
  /**
   * Receives every callback; its listener field, when non-null, takes precedence over the helper's
   * own methods in every branch except the register, name, security and oidb routes.
   */
  WtloginHelper helper;
  final WtloginHelper owner;

  /**
   * createMessageHandler passes the same WtloginHelper as both outer and helper, so in that path
   * owner and helper refer to one object.
   */
  public ResponseHandler(WtloginHelper outer, LoginSession session, WtloginHelper helper)
  {
      this.owner = outer;
    this.state = session;
    this.helper = helper;
  }

  @Override
  public void handleMessage(Message msg)
  {
    int i = msg.what;
    // The bytes stored under "param": for MSG_EXCEPTION they are the message text, and for every
    // other code they are a serialized object stream.
    byte[] data = msg.getData().getByteArray("param");
    Log2.logDebug(getClass().getName() + "handleMessage ReqType=" + i);
    // Only a closed value of 0 lets the message through; any other value drops the message
    // silently, with no callback and no exception.
    if (this.state.closed == 0) {
    try{
        // The text bytes become the Exception message using the platform default charset.
        if (i == Log2.MSG_EXCEPTION){
          // This inner try exists so that a failure while building the Exception is still reported
          // with the same arg1. For example, null data makes new String throw a
          // NullPointerException, and that exception is passed on instead.
          try{
            Exception error = new Exception(new String(data));
            if (this.helper.listener != null){
              this.helper.listener.onException(error, msg.arg1);
            } else {
              this.helper.onException(error, msg.arg1);
            }
          } catch (Exception ex) {
            if (this.helper.listener != null) {
              this.helper.listener.onException(ex, msg.arg1);
            } else {
              this.helper.onException(ex, msg.arg1);
            }
          }
        } else {
          // The stream is opened before any branch is chosen, and the ObjectInputStream
          // constructor reads the serialization header. So even codes that read no objects, such
          // as MSG_NOTIFY or MSG_IDLE, need a payload with a valid header; otherwise the outer
          // catch reports an exception instead.
          ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
          ObjectInputStream objectStream = new ObjectInputStream(byteStream);
          int ret;
          // Ten objects are read in exactly this order: account, uin, priority, timestamp,
          // subAppIds, pending, passwordKey, extra, dataBlocks, then the result code. A writer
          // that changes the order produces a ClassCastException, which the outer catch reports.
          if (i == Log2.MSG_LOGIN){
            this.account = ((String)objectStream.readObject());
            this.uin = ((Long)objectStream.readObject()).longValue();
            this.priority = ((Integer)objectStream.readObject()).intValue();
            this.timestamp = ((Long)objectStream.readObject()).longValue();
            this.subAppIds = ((long[])objectStream.readObject());
            this.pending = ((Boolean)objectStream.readObject()).booleanValue();
            this.passwordKey = ((String)objectStream.readObject());
            this.extra = ((SsoAttributes)objectStream.readObject());
            this.dataBlocks = ((byte[][])objectStream.readObject());
            ret = ((Integer)objectStream.readObject()).intValue();
            // A null subAppIds selects the shorter callback. A non-null one selects the variant
            // that also receives subAppIds and dataBlocks.
            if (this.subAppIds == null){
              if (this.helper.listener != null){
                this.helper.listener.onLoginResult(this.account, this.uin, this.priority, this.timestamp, this.passwordKey, this.extra, ret);
              } else {
                this.helper.onLoginResult(this.account, this.uin, this.priority, this.timestamp, this.passwordKey, this.extra, ret);
              }
            } else {
              if (this.helper.listener != null){
                this.helper.listener.onLoginResultWithSubApps(this.account, this.uin, this.priority, this.timestamp, this.subAppIds, this.passwordKey, this.extra, this.dataBlocks, ret);
              } else {
                this.helper.onLoginResultWithSubApps(this.account, this.uin, this.priority, this.timestamp, this.subAppIds, this.passwordKey, this.extra, this.dataBlocks, ret);
              }
            }
          } else if (i == Log2.MSG_SIG){
            this.account = ((String)objectStream.readObject());
            // The payload does not come from the stream. getSigBytes returns the session's cached
            // signature whatever the account, and the next stream read is still the result code.
            this.payload = this.helper.getSigBytes(this.account);
            ret = ((Integer)objectStream.readObject()).intValue();
            if (this.helper.listener != null){
              this.helper.listener.onSigReady(this.account, this.payload, ret);
            } else {
              this.helper.onSigReady(this.account, this.payload, ret);
            }
          } else if (i == Log2.MSG_SIG_ATTR){
            // This branch is the same as MSG_SIG, except that attributes are read between the
            // account and the result code.
            this.account = ((String)objectStream.readObject());
            this.extra = ((SsoAttributes)objectStream.readObject());
            this.payload = this.helper.getSigBytes(this.account);
            ret = ((Integer)objectStream.readObject()).intValue();
            if (this.helper.listener != null){
              this.helper.listener.onSigReadyWithAttributes(this.account, this.extra, this.payload, ret);
            } else {
              this.helper.onSigReadyWithAttributes(this.account, this.extra, this.payload, ret);
            }
          } else if (i == Log2.MSG_SIG_REFRESH){
            // Same read order as MSG_SIG: an account from the stream, signature bytes from the
            // helper, then the result code.
            this.account = ((String)objectStream.readObject());
            this.payload = this.helper.getSigBytes(this.account);
            ret = ((Integer)objectStream.readObject()).intValue();
            if (this.helper.listener != null){
              this.helper.listener.onSigRefreshed(this.account, this.payload, ret);
            } else {
              this.helper.onSigRefreshed(this.account, this.payload, ret);
            }
          } else if (i == Log2.MSG_SECRET){
            // Five objects are read: account, secret bytes, attributes, data blocks, then the
            // result code.
            this.account = ((String)objectStream.readObject());
            this.secret = ((byte[])objectStream.readObject());
            this.extra = ((SsoAttributes)objectStream.readObject());
            this.dataBlocks = ((byte[][])objectStream.readObject());
            ret = ((Integer)objectStream.readObject()).intValue();
            // A null dataBlocks picks the callback without blocks; a non-null one picks the
            // variant that also receives them.
            if (this.dataBlocks == null){
              if (this.helper.listener != null){
                this.helper.listener.onSecretResult(this.account, this.secret, this.extra, ret);
              } else {
                this.helper.onSecretResult(this.account, this.secret, this.extra, ret);
              }
            } else {
              if (this.helper.listener != null){
                this.helper.listener.onSecretResultWithBlocks(this.account, this.secret, this.extra, this.dataBlocks, ret);
              } else {
                this.helper.onSecretResultWithBlocks(this.account, this.secret, this.extra, this.dataBlocks, ret);
              }
            }
          } else if (i == Log2.MSG_SECRET_VERIFY){
            // Same five-object layout and null test as MSG_SECRET, routed to the verify callbacks.
            this.account = ((String)objectStream.readObject());
            this.secret = ((byte[])objectStream.readObject());
            this.extra = ((SsoAttributes)objectStream.readObject());
            this.dataBlocks = ((byte[][])objectStream.readObject());
            ret = ((Integer)objectStream.readObject()).intValue();
            if (this.dataBlocks == null){
              if (this.helper.listener != null){
                this.helper.listener.onSecretVerified(this.account, this.secret, this.extra, ret);
              } else {
                this.helper.onSecretVerified(this.account, this.secret, this.extra, ret);
              }
            } else {
              if (this.helper.listener != null){
                this.helper.listener.onSecretVerifiedWithBlocks(this.account, this.secret, this.extra, this.dataBlocks, ret);
              } else {
                this.helper.onSecretVerifiedWithBlocks(this.account, this.secret, this.extra, this.dataBlocks, ret);
              }
            }
          } else if (i == Log2.MSG_APP_LOGIN){
            // Ten objects are read: account, uin, mainAppId, extraId, priority, timestamp,
            // subAppIdList, attributes, data blocks, then the result code. Every one must be read
            // for the result code to line up at the end.
            this.account = ((String)objectStream.readObject());
            this.uin = ((Long)objectStream.readObject()).longValue();
            this.mainAppId = ((Long)objectStream.readObject()).longValue();
            this.extraId = ((Long)objectStream.readObject()).longValue();
            this.priority = ((Integer)objectStream.readObject()).intValue();
            this.timestamp = ((Long)objectStream.readObject()).longValue();
            this.subAppIdList = ((long[])objectStream.readObject());
            this.extra = ((SsoAttributes)objectStream.readObject());
            this.dataBlocks = ((byte[][])objectStream.readObject());
            ret = ((Integer)objectStream.readObject()).intValue();
            // A null subAppIdList picks the callback without sub-app ids or data blocks.
            if (this.subAppIdList == null){
              if (this.helper.listener != null){
                this.helper.listener.onAppLoginResult(this.account, this.uin, this.mainAppId, this.priority, this.timestamp, this.extra, ret);
              } else {
                this.helper.onAppLoginResult(this.account, this.uin, this.mainAppId, this.priority, this.timestamp, this.extra, ret);
              }
            } else {
              if (this.helper.listener != null){
                this.helper.listener.onAppLoginResultWithSubApps(this.account, this.uin, this.mainAppId, this.priority, this.timestamp, this.subAppIdList, this.extra, this.dataBlocks, ret);
              } else {
                this.helper.onAppLoginResultWithSubApps(this.account, this.uin, this.mainAppId, this.priority, this.timestamp, this.subAppIdList, this.extra, this.dataBlocks, ret);
              }
            }
          } else if (i == Log2.MSG_APP_EXCHANGE){
            // Same ten-object layout as MSG_APP_LOGIN, but there is no null test: one callback
            // always receives every field, including a possibly null subAppIdList.
            this.account = ((String)objectStream.readObject());
            this.uin = ((Long)objectStream.readObject()).longValue();
            this.mainAppId = ((Long)objectStream.readObject()).longValue();
            this.extraId = ((Long)objectStream.readObject()).longValue();
            this.priority = ((Integer)objectStream.readObject()).intValue();
            this.timestamp = ((Long)objectStream.readObject()).longValue();
            this.subAppIdList = ((long[])objectStream.readObject());
            this.extra = ((SsoAttributes)objectStream.readObject());
            this.dataBlocks = ((byte[][])objectStream.readObject());
            ret = ((Integer)objectStream.readObject()).intValue();
            if (this.helper.listener != null){
              this.helper.listener.onAppExchangeResult(this.account, this.uin, this.mainAppId, this.priority, this.timestamp, this.subAppIdList, this.extra, this.dataBlocks, ret);
            } else {
              this.helper.onAppExchangeResult(this.account, this.uin, this.mainAppId, this.priority, this.timestamp, this.subAppIdList, this.extra, this.dataBlocks, ret);
            }
          } else if (i == Log2.MSG_STATUS){
            // A status message carries only the result code.
            ret = ((Integer)objectStream.readObject()).intValue();
            if (this.helper.listener != null){
              this.helper.listener.onStatus(ret);
            } else {
              this.helper.onStatus(ret);
            }
          } else if (i == Log2.MSG_RESERVED){
          } else if (i == Log2.MSG_CMD){
            // Command replies read six objects: request id, account, uin, nameId, request, then
            // the result code.
            this.requestId = ((Integer)objectStream.readObject()).intValue();
            this.account = ((String)objectStream.readObject());
            this.uin = ((Long)objectStream.readObject()).longValue();
            this.nameId = ((Long)objectStream.readObject()).longValue();
            this.request = ((CmdRequest)objectStream.readObject());
            ret = ((Integer)objectStream.readObject()).intValue();
            // The request is tested as register, then name, then security. The first match goes to
            // a helper method directly, with no listener check; anything unmatched goes to
            // onCmdResponse through the usual listener-first choice.
            if (this.request.isRegisterCmd()){
              this.helper.onRegisterResponse(this.account, this.uin, this.nameId, this.request, ret);
            } else {
              if (this.request.isNameCmd()){
                this.helper.onNameResponse(this.account, this.uin, this.nameId, this.request, ret);
              } else {
                if (this.request.isSecurityCmd()){
                  this.helper.onSecurityResponse(this.account, this.uin, this.nameId, this.request, ret);
                } else {
                  if (this.helper.listener != null){
                    this.helper.listener.onCmdResponse(this.account, this.uin, this.nameId, this.request, ret);
                  } else {
                    this.helper.onCmdResponse(this.account, this.uin, this.nameId, this.request, ret);
                  }
                }
              }
            }
          } else if (i == Log2.MSG_CMD_ATTR){
            // Same layout as MSG_CMD plus attributes before the result code. Oidb requests are
            // handed to helper.onOidbResponse, and everything else goes to the attributes
            // callback.
            this.requestId = ((Integer)objectStream.readObject()).intValue();
            this.account = ((String)objectStream.readObject());
            this.uin = ((Long)objectStream.readObject()).longValue();
            this.nameId = ((Long)objectStream.readObject()).longValue();
            this.request = ((CmdRequest)objectStream.readObject());
            this.extra = ((SsoAttributes)objectStream.readObject());
            ret = ((Integer)objectStream.readObject()).intValue();
            if (this.request.isOidbCmd()){
              this.helper.onOidbResponse(this.account, this.uin, this.nameId, this.request, this.extra, ret);
            } else {
              if (this.helper.listener != null){
                this.helper.listener.onCmdResponseWithAttributes(this.account, this.uin, this.nameId, this.request, this.extra, ret);
              } else {
                this.helper.onCmdResponseWithAttributes(this.account, this.uin, this.nameId, this.request, this.extra, ret);
              }
            }
          } else if (i == Log2.MSG_CMD_GENERIC){
            // Same six-object layout as MSG_CMD, but the request type is not tested, so every
            // reply goes straight to onCmdResponse.
            this.requestId = ((Integer)objectStream.readObject()).intValue();
            this.account = ((String)objectStream.readObject());
            this.uin = ((Long)objectStream.readObject()).longValue();
            this.nameId = ((Long)objectStream.readObject()).longValue();
            this.request = ((CmdRequest)objectStream.readObject());
            ret = ((Integer)objectStream.readObject()).intValue();
            if (this.helper.listener != null){
              this.helper.listener.onCmdResponse(this.account, this.uin, this.nameId, this.request, ret);
            } else {
              this.helper.onCmdResponse(this.account, this.uin, this.nameId, this.request, ret);
            }
          } else if (i == Log2.MSG_IDLE){
          } else if (i == Log2.MSG_NOTIFY){
            // The notify callback takes no arguments, and nothing is read from the stream.
            if (this.helper.listener != null){
              this.helper.listener.onNotify();
            } else {
              this.helper.onNotify();
            }
          } else {
            // After the done callback, the method returns at once.
            if (i == Log2.MSG_NOTIFY_DONE){
                if (this.helper.listener != null) {
                    this.helper.listener.onNotifyDone();
                    return;
                } else {
                    this.helper.onNotifyDone();
                    return;
                }
            }
            if (i != Log2.MSG_OTHER);
          }
        }
    }catch(Exception e2) {
      // Stream errors, casts that fail on a mismatched field order, and exceptions thrown by
      // callbacks all end here. An exception thrown by the inner catch's onException also ends
      // here, so it gets reported a second time with the same arg1.
      if (this.helper.listener != null)
        this.helper.listener.onException(e2, msg.arg1);
      else
        this.helper.onException(e2, msg.arg1);
    }
    }
  }
}
