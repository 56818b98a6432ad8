/*
 * Holds one LoginSession that is shared by a set of request and store objects, plus a
 * ResponseHandler that exists only when the constructing thread has a Looper. loginWithStub polls
 * until it can take the session, fills the session fields, and resolves the user to a uin. It then
 * sends through the extended fast-login request and, on success, appends exported signature
 * records to the caller's list before releasing the session. The on...Response methods are called
 * by ResponseHandler for command replies. Each one picks a decoder by cmd.getCmd(), parses the
 * body into shared result objects, and reports to the listener when one is set or to this helper's
 * own callbacks otherwise.
 */
package oicq.wlogin_sdk.dispatch;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import oicq.wlogin_sdk.frame.NameQueryResult;
import oicq.wlogin_sdk.frame.NameResponseParser;
import oicq.wlogin_sdk.frame.NameUpdateParser;
import oicq.wlogin_sdk.frame.ResultReader;
import oicq.wlogin_sdk.items.ItemListParser;
import oicq.wlogin_sdk.login.LoginRspData;
import oicq.wlogin_sdk.login.LoginRspDecoder;
import oicq.wlogin_sdk.rsp.ExtraParser;
import oicq.wlogin_sdk.rsp.KeyRspParser;
import oicq.wlogin_sdk.rsp.RspParserBase;
import oicq.wlogin_sdk.rsp.SigInfo;
import oicq.wlogin_sdk.sharemem.SigBundle;
import oicq.wlogin_sdk.sharemem.SigEntry;
import oicq.wlogin_sdk.sharemem.SigHeader;
import oicq.wlogin_sdk.util.Log2;

public class WtloginHelper extends HelperBase
{
  /**
   * Java runs field initializers in textual order. The session must be created first, because
   * every field below passes it to a constructor; moved lower, those constructors would receive
   * null.
   */
  private LoginSession state = new LoginSession();
  private ConfigStore configStore = new ConfigStore(this.state);
  private LoginRequest ticketStore = new LoginRequest(this.state);
  private PlainLoginRequest deviceInfo = new PlainLoginRequest(this.state);
  private SessionStore sessionStore = new SessionStore(this.state);
  private NetworkMonitor networkMonitor = new NetworkMonitor(this.state);
  private ExchangeRequest ticketCache = new ExchangeRequest(this.state);
  private AccountStore accountStore = new AccountStore(this.state);
  private ServiceRequest8 captchaState = new ServiceRequest8(this.state);
  private ServiceRequest7 sigBuilder = new ServiceRequest7(this.state);
  private ServiceRequest6 reqTimer = new ServiceRequest6(this.state);
  private ExtendedFastLoginRequest keyStore = new ExtendedFastLoginRequest(this.state);
  private FastLoginRequest versionInfo = new FastLoginRequest(this.state);
  private UserProfile userProfile = new UserProfile(this.state);
  /**
   * Runs during construction, so the handler is tied to the constructing thread's Looper and is
   * null when that thread has none.
   */
  private ResponseHandler messageHandler = createMessageHandler(this.state, this);

  private Context context = null;

  /**
   * One decode target reused by every register reply, rather than a new instance per call.
   */
  private LoginRspData decodeResult = new LoginRspData();
  /**
   * Reused by every name reply. onNameResponse reads its detail even on paths that skip parsing,
   * so that detail is whatever an earlier parse left.
   */
  private NameQueryResult nameResult = new NameQueryResult();

  /**
   * Package-visible so ResponseHandler can test it. When non-null, it receives the callbacks in
   * place of this helper's own overrides.
   */
  HelperBase listener = null;

  private int buildId = 996082;

  private int sdkBuild = 66560;

  private int protocolVersion = 892;

  private int pkgVersion = 628;

  private long sigKey = 715019303L;

  private int mainAppVersion = 16576;

  /**
   * Field initializers, including handler creation, have already run by this point. The session is
   * initialized with the context and flag before logInit refreshes it and logs.
   */
  public WtloginHelper(Context context, int initFlag)
  {
    this.context = context;
    this.state.init(context, initFlag);
    logInit(0);

    Log2.logDebug("WtloginHelper create end");
  }

  // Only threads with a Looper get a handler for posted responses.
  private ResponseHandler createMessageHandler(LoginSession session, WtloginHelper helper)
  {
    return Looper.myLooper() == null ? null : new ResponseHandler(this, session, helper);
  }

  /**
   * Returns 0 on every path. It refreshes the session under the helper's lock, then logs the saved
   * and current network types.
   */
  private int logInit(int reason)
  {
    synchronized(this)
    {
      // The saved network type is read before refresh and is used only for the log line.
      int i = Log2.getSavedNetworkType(this.context);
      String str = Build.VERSION.RELEASE;
      // An empty string keeps a null release name from being printed into the log text.
      if (str == null){
          str = "";
      }
      this.state.refresh();
      Log2.log("WtloginHelper init ok: android version:" + str + " saved_network_type:" + i + " network_type:" + this.state.networkType + " release time:" + Log2.getReleaseTime(), this.context, "", 1);
      return 0;
    }
  }

  /**
   * Returns 0 on success. It returns -1003 when a non-numeric user has no uin from sigProvider,
   * and -1004 when no signature entry exists for srcAppId or when the session lacks a destination
   * entry or header after a successful send. Any other value comes from the send. On success,
   * results gains, in order: a bundle with the uin and account, the exported header, the exported
   * destination entry, then one export for each sub-app entry found.
   */
  public int loginWithStub(String user, long appId, long srcAppId, long dstAppId, long subDstAppId, int requestType, int requestFlags, int mainSigMap, int subSigMap, long[] subAppIds, byte[] clientData, long clientTime, long clientSeq, long clientFlags, byte[] stubData, byte[] stubKey, byte[] stubSig, List results, SigProvider sigProvider)
  {
    Log2.log("wtlogin login with StubGetRemoteStWithoutPasswd:user:" + user + " dwSrcAppid:" + srcAppId + " dwDstAppid:" + dstAppId + " dwDstAppPri:0 dwMainSigMap:" + mainSigMap + " dwSubDstAppid:" + subDstAppId + " ...", this.state.context, user, 0);

    // wait until the session can be taken
    while (this.state.tryAcquire() == 0)
    {
      // Each failed attempt sleeps 20 ms. Any exception, including an interrupt, is swallowed, so
      // the wait has no bound.
      try
      {
        Thread.currentThread(); Thread.sleep(20L);
      }
      catch (Exception ignored)
      {
      }
    }

    int ret;
    // The session fields are filled under the helper's lock, and only after the session has been
    // acquired.
    synchronized(this)
    {
      int i = Log2.getSavedNetworkType(this.context);
      this.state.networkType = Log2.getNetworkType(this.context);
      // When the network type differs from the saved one, the sync state is reset to 0 and the new
      // type is saved, so the next call finds them equal.
      if (i != this.state.networkType)
      {
        Log2.setSyncState(this.context, 0);
        Log2.saveNetworkType(this.context, this.state.networkType);
      }
      this.state.deviceData = Log2.getDeviceData(this.context).getBytes();
      this.state.account = user;
      // The uin is cleared before lookup. The closing log line prints the session's uin, not the
      // local one.
      this.state.uin = 0L;
      this.state.dstAppId = dstAppId;
      this.state.subDstAppId = subDstAppId;
      this.state.mainSigMap = mainSigMap;
      this.state.subAppIds = null;
      this.state.pendingData = new byte[0];
      // A clone keeps later changes to the caller's array out of the session.
      if (subAppIds != null)
        this.state.subAppIds = ((long[])subAppIds.clone());

      // The labeled block lets each failure break out with ret set, so control still reaches the
      // release after the lock instead of returning early.
      lookup:
      {
        String str;
        Long uin;
        // A numeric user is taken as the uin, and the name bytes sent are empty. Otherwise
        // sigProvider maps the name to a uin and the name itself is sent. For example, "12345"
        // gives uin 12345 with empty name bytes, and "abc" gives the provider's uin with name
        // bytes "abc".
        if (Log2.isUin(user)){
            uin = Long.parseLong(user);
            str = "";
        } else {
            uin = sigProvider.getUin(user);
            if (uin == null){
                ret = -1003;
                break lookup;
            }
            str = user;
        }
        // The source-app entry supplies both the ticket key, stored in the session before sending,
        // and the ticket passed to send.
        SigEntry sigEntry = sigProvider.getSigEntry(uin.longValue(), srcAppId);
        if (sigEntry == null){
            ret = -1004;
            break lookup;
        }
        this.state.ticketKey = sigEntry.ticketKey;
        ret = this.keyStore.send(uin.longValue(), dstAppId, subDstAppId, requestType, requestFlags, sigEntry.ticket, mainSigMap, subSigMap, subAppIds, srcAppId, clientData, clientTime, clientSeq, clientFlags, stubData, stubKey, stubSig, str.getBytes());
        if (ret == 0){
            // After a successful send, the destination entry and header are read from the
            // session's own store, not from sigProvider.
            sigEntry = this.state.getSigEntry(uin.longValue(), dstAppId);
            SigHeader sigHeader = this.state.getSigHeader(uin.longValue());
            if ((sigEntry != null) && (sigHeader != null)){
                SigBundle bundle = new SigBundle();
                bundle.getUins().add(uin);
                bundle.getAccounts().add(user.getBytes());
                results.add(bundle);
                results.add(sigHeader.export());
                results.add(sigEntry.export());
                if (subAppIds != null){
                    // Sub-app ids with no stored entry are skipped. For example, three ids with
                    // one missing add two exports, so results holds five items.
                    for (int idx = 0; idx < subAppIds.length; idx++){
                        SigEntry subEntry = this.state.getSigEntry(uin.longValue(), subAppIds[idx]);
                        if (subEntry != null){
                            results.add(subEntry.export());
                        }
                    }
                }
            } else {
                ret = -1004;
            }
        }
      }
    }
    // Released outside the lock, on both the success path and the labeled-break paths.
    this.state.release();
    Log2.log("wtlogin login with StubGetRemoteStWithoutPasswd:user:" + user + " dwSrcAppid:" + srcAppId + " dwDstAppid:" + dstAppId + " dwDstAppPri:0 dwMainSigMap:" + mainSigMap + " dwSubDstAppid:" + subDstAppId + " ret=" + ret, this.state.context, "" + this.state.uin, 1);
    return ret;
  }

  @Override
  public void reportFailure(int code, String message)
  {
    // Forwards the code and message unchanged to ResultNotifier.
    ResultNotifier.post(code, message);
  }

  /**
   * A nonzero ret fails at once with that code. Otherwise cmd picks a decoder: 1, 3 and 4 use
   * parseCheckValidRsp, 5 the ticket parser, 6 the encrypted parser, and 7 the simple parser. Any
   * other cmd, such as 2, fails with -1010.
   */
  public void onRegisterResponse(String user, long uin, long nameId, CmdRequest cmd, int ret)
  {

    if (ret != 0)
      if (this.listener != null)
        this.listener.onRegisterFailed(ret);
      else
        onRegisterFailed(ret);
    else {
      LoginRspData rspData = this.decodeResult;
      // resultType 0 reports a check, 2 a ticket, and 3 a token. Any other value is logged and
      // used as the failure code.
      if (cmd.getCmd() == 1)
      {
        ret = LoginRspDecoder.parseCheckValidRsp(cmd.getBody(), rspData);
        if (ret != 0)
          if (this.listener != null)
            this.listener.onRegisterFailed(ret);
          else
            onRegisterFailed(ret);
        else if (rspData.resultType == 0)
        {
          // A null sigData is reported as an empty string rather than causing a failure.
          String str2 = rspData.sigData == null ? "" : new String(rspData.sigData);
          if (this.listener != null)
            this.listener.onRegisterChecked(rspData.subVersion, str2);
          else
            onRegisterChecked(rspData.subVersion, str2);
        }
        else if (rspData.resultType == 2)
        {
          // The ticket and random digits are turned into strings with the platform default
          // charset.
          if (this.listener != null)
            this.listener.onRegisterTicket(new String(rspData.ticketData), new String(rspData.randomDigits));
          else
            onRegisterTicket(new String(rspData.ticketData), new String(rspData.randomDigits));
        }
        else if (rspData.resultType == 3)
        {
          if (this.listener != null)
            this.listener.onRegisterToken(new String(rspData.tokenData));
          else
            onRegisterToken(new String(rspData.tokenData));
        }
        else
        {
          // The unexpected resultType becomes the failure code; for example, resultType 7 calls
          // onRegisterFailed(7).
          Log2.logEvent("OnRequestRegister unhandle return code while cmd>=1 && cmd <= 4, code:", new Integer(rspData.resultType).toString(), this.state.context, user);
          if (this.listener != null)
            this.listener.onRegisterFailed(rspData.resultType);
          else
            onRegisterFailed(rspData.resultType);
        }
      }
      else if (cmd.getCmd() == 3)
      {
        // resultType 0 and 4 both go to onRegisterVerified. The resultType is passed along so the
        // receiver can tell them apart, and 3 reports a token.
        ret = LoginRspDecoder.parseCheckValidRsp(cmd.getBody(), rspData);
        if (ret != 0)
          if (this.listener != null)
            this.listener.onRegisterFailed(ret);
          else
            onRegisterFailed(ret);
        else if (rspData.resultType == 0)
        {
          if (this.listener != null)
            this.listener.onRegisterVerified(rspData.resultType, rspData.status, rspData.subStatus);
          else
            onRegisterVerified(rspData.resultType, rspData.status, rspData.subStatus);
        }
        else if (rspData.resultType == 3)
        {
          if (this.listener != null)
            this.listener.onRegisterToken(new String(rspData.tokenData));
          else
            onRegisterToken(new String(rspData.tokenData));
        }
        else if (rspData.resultType == 4)
        {
          if (this.listener != null)
            this.listener.onRegisterVerified(rspData.resultType, rspData.status, rspData.subStatus);
          else
            onRegisterVerified(rspData.resultType, rspData.status, rspData.subStatus);
        }
        else
        {
          Log2.logEvent("OnRequestRegister unhandle return code while cmd>=1 && cmd <= 4, code:", new Integer(rspData.resultType).toString(), this.state.context, user);
          if (this.listener != null)
            this.listener.onRegisterFailed(rspData.resultType);
          else
            onRegisterFailed(rspData.resultType);
        }
      }
      else if (cmd.getCmd() == 4)
      {
        // resultType 0 and 5 both go to onRegisterCommitted with the resultType passed along, and
        // 3 reports a token.
        ret = LoginRspDecoder.parseCheckValidRsp(cmd.getBody(), rspData);
        if (ret != 0)
          if (this.listener != null)
            this.listener.onRegisterFailed(ret);
          else
            onRegisterFailed(ret);
        else if (rspData.resultType == 0)
        {
          if (this.listener != null)
            this.listener.onRegisterCommitted(rspData.resultType, rspData.status, rspData.subStatus);
          else
            onRegisterCommitted(rspData.resultType, rspData.status, rspData.subStatus);
        }
        else if (rspData.resultType == 3)
        {
          if (this.listener != null)
            this.listener.onRegisterToken(new String(rspData.tokenData));
          else
            onRegisterToken(new String(rspData.tokenData));
        }
        else if (rspData.resultType == 5)
        {
          if (this.listener != null)
            this.listener.onRegisterCommitted(rspData.resultType, rspData.status, rspData.subStatus);
          else
            onRegisterCommitted(rspData.resultType, rspData.status, rspData.subStatus);
        }
        else
        {
          Log2.logEvent("OnRequestRegister unhandle return code while cmd>=1 && cmd <= 4, code:", new Integer(rspData.resultType).toString(), this.state.context, user);
          if (this.listener != null)
            this.listener.onRegisterFailed(rspData.resultType);
          else
            onRegisterFailed(rspData.resultType);
        }
      }
      else if (cmd.getCmd() == 5)
      {
        // After a successful parse, any resultType is reported as a query result, with no value
        // treated as a failure.
        ret = LoginRspDecoder.parseTicketRsp(cmd.getBody(), rspData);
        if (ret != 0)
          if (this.listener != null)
            this.listener.onRegisterFailed(ret);
          else
            onRegisterFailed(ret);
        else if (this.listener != null)
          this.listener.onRegisterQueried(rspData.resultType);
        else
          onRegisterQueried(rspData.resultType);
      }
      else if (cmd.getCmd() == 6)
      {
        // The decoded timestamp and decrypted data are handed on together with the resultType.
        ret = LoginRspDecoder.parseEncryptedRsp(cmd.getBody(), rspData);
        if (ret != 0)
          if (this.listener != null)
            this.listener.onRegisterFailed(ret);
          else
            onRegisterFailed(ret);
        else if (this.listener != null)
          this.listener.onRegisterEncrypted(rspData.resultType, rspData.timestamp, rspData.decryptedData);
        else
          onRegisterEncrypted(rspData.resultType, rspData.timestamp, rspData.decryptedData);
      }
      else if (cmd.getCmd() == 7)
      {
        // The decoded extra data goes out with the resultType.
        ret = LoginRspDecoder.parseSimpleRsp(cmd.getBody(), rspData);
        if (ret != 0)
          if (this.listener != null)
            this.listener.onRegisterFailed(ret);
          else
            onRegisterFailed(ret);
        else if (this.listener != null)
          this.listener.onRegisterExtra(rspData.resultType, rspData.extraData);
        else
          onRegisterExtra(rspData.resultType, rspData.extraData);
      }
      else {
        // The failure is reported first; then the unknown cmd is logged.
        if (this.listener != null)
          this.listener.onRegisterFailed(-1010);
        else
          onRegisterFailed(-1010);
        Log2.logEvent("OnRequestRegister unhandle cmd", "", this.state.context, user);
      }
    }
  }

  /**
   * Only cmd 1199 is handled. A nonzero ret reports an empty list with that code. Otherwise the
   * parser is built with the request's service type, and parseItems' return value replaces ret as
   * the reported code. Any other cmd calls this helper's onException directly with MSG_CMD, never
   * the listener.
   */
  public void onOidbResponse(String user, long uin, long nameId, CmdRequest cmd, SsoAttributes attributes, int ret)
  {
    Log2.logDebug("OnOidbRequest cmd = 0x" + Integer.toHexString(cmd.getCmd()) + " ret=" + ret);
    Object parser;
    if (cmd.getCmd() == 1199)
      if (ret != 0)
      {
        if (this.listener != null)
          this.listener.onItemList(user, new ArrayList(), attributes, ret);
        else
          onItemList(user, new ArrayList(), attributes, ret);
      }
      else {
        parser = new ItemListParser(cmd.getServiceType());
        int i = ((ItemListParser)parser).parseItems(cmd.getBody());
        if (this.listener != null)
          this.listener.onItemList(user, ((ItemListParser)parser).items, attributes, i);
        else
          onItemList(user, ((ItemListParser)parser).items, attributes, i);
      }
    else {
      // Reported on this helper itself, so a set listener does not see it.
      onException(new Exception("unhandle name operation cmd"), Log2.MSG_CMD);
      Log2.logEvent("OnRequestName unhandle cmd", "", this.state.context, user);
    }
  }

  /**
   * The user argument is not used. It returns the session's cached signature under the helper's
   * lock.
   */
  public byte[] getSigBytes(String user)
  {
    synchronized(this)
    {
      return this.state.sigCache.getSig();
    }
  }

  public void onNameResponse(String user, long uin, long nameId, CmdRequest cmd, int ret)
  {
    // The same shared result object is used by all three commands.
    NameQueryResult result = this.nameResult;
    // cmd 1 always reports through reportFailure, even on success: the parsed result code and
    // detail go out together.
    if (cmd.getCmd() == 1)
      if (ret != 0)
      {
        // No parse happens on this path, so detail is whatever an earlier parse left in the shared
        // result.
        if (this.listener != null)
          this.listener.reportFailure(ret, result.detail);
        else
          reportFailure(ret, result.detail);
      }
      else
      {
        new ResultReader().readResult(cmd.getBody(), result);
        if (this.listener != null)
          this.listener.reportFailure(result.result, result.detail);
        else
          reportFailure(result.result, result.detail);
      }
    else if (cmd.getCmd() == 2)
      if (ret != 0)
      {
        if (this.listener != null)
          this.listener.onNameResponseResult(ret);
        else
          onNameResponseResult(ret);
      }
      else
      {
        // cmd 2 reports the parsed result code. A nonzero ret is reported unchanged, without
        // parsing.
        new NameResponseParser().parse(cmd.getBody(), result);
        if (this.listener != null)
          this.listener.onNameResponseResult(result.result);
        else
          onNameResponseResult(result.result);
      }
    else if (cmd.getCmd() == 3)
      if (ret != 0)
      {
        if (this.listener != null)
          this.listener.onNameUpdateResult(ret);
        else
          onNameUpdateResult(ret);
      }
      else
      {
        // cmd 3 follows the same pattern through the name update parser and its callback.
        new NameUpdateParser().parse(cmd.getBody(), result);
        if (this.listener != null)
          this.listener.onNameUpdateResult(result.result);
        else
          onNameUpdateResult(result.result);
      }
    else
    {
      // Reported on this helper itself rather than the listener, with MSG_CMD as the code.
      onException(new Exception("unhandle name operation cmd"), Log2.MSG_CMD);
      Log2.logEvent("OnRequestName unhandle cmd", "", this.state.context, user);
    }
  }

  public void onSecurityResponse(String user, long uin, long nameId, CmdRequest cmd, int ret)
  {
    // sigInfo is a static object on RspParserBase. Its target, value, payload and extra are set
    // outside this method, and only result is written here.
    SigInfo sigInfo = RspParserBase.sigInfo;
    // cmd 19 reports a key result and cmd 20 an extra result. On success the parsed code is stored
    // in sigInfo.result and reported; a nonzero ret is reported unchanged.
    if (cmd.getCmd() == 19)
      if (ret != 0)
      {
        if (this.listener != null)
          this.listener.onKeyResult(user, sigInfo.target, sigInfo.value, sigInfo.payload, sigInfo.extra, ret);
        else
          onKeyResult(user, sigInfo.target, sigInfo.value, sigInfo.payload, sigInfo.extra, ret);
      }
      else
      {
        sigInfo.result = new KeyRspParser().parseKeyRsp(cmd.getBody());
        if (this.listener != null)
          this.listener.onKeyResult(user, sigInfo.target, sigInfo.value, sigInfo.payload, sigInfo.extra, sigInfo.result);
        else
          onKeyResult(user, sigInfo.target, sigInfo.value, sigInfo.payload, sigInfo.extra, sigInfo.result);
      }
    else if (cmd.getCmd() == 20)
      if (ret != 0)
      {
        if (this.listener != null)
          this.listener.onExtraResult(user, sigInfo.target, sigInfo.value, sigInfo.extra, ret);
        else
          onExtraResult(user, sigInfo.target, sigInfo.value, sigInfo.extra, ret);
      }
      else
      {
        // The login-response parser's return value becomes both the stored result and the reported
        // code.
        sigInfo.result = new ExtraParser().parseLoginRsp(cmd.getBody());
        if (this.listener != null)
          this.listener.onExtraResult(user, sigInfo.target, sigInfo.value, sigInfo.extra, sigInfo.result);
        else
          onExtraResult(user, sigInfo.target, sigInfo.value, sigInfo.extra, sigInfo.result);
      }
    else
    {
      // Any other cmd is raised on this helper directly and logged with the same unhandled-cmd
      // text used by the name path.
      onException(new Exception("unhandle name operation cmd"), Log2.MSG_CMD);
      Log2.logEvent("OnRequestName unhandle cmd", "", this.state.context, user);
    }
  }
}
