/*
 * Turns incoming Binder transactions for a SIP calling service into calls on the ISipService
 * methods that a concrete subclass supplies. asInterface gives clients one ISipService view of a
 * binder: the object itself when it lives in this process, otherwise a SipServiceProxy wrapping
 * the remote binder. onTransact picks a branch by transaction code, checks the interface token,
 * and reads the arguments from the data Parcel in a fixed order. It then calls the method and
 * writes a no-exception header, followed by any return value, into the reply. Codes 1 to 36 and
 * the read order of each branch must match what the sending side writes, or values land in the
 * wrong parameters.
 */
package com.cyteria.flexiroam.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Left abstract so that a subclass provides the service behaviour while this class provides the
 * Binder transport and argument unpacking.
 */
public abstract class SipServiceStub extends Binder implements ISipService {
   /**
    * The stub is itself the binder, so asBinder returns this object rather than a wrapper.
    */
   public IBinder asBinder() {
      return this;
   }

   /**
    * attachInterface links this object to the descriptor, so queryLocalInterface with the same
    * string returns it later. That link is how asInterface recognises a same-process caller. The
    * descriptor must match, character for character, the strings used in asInterface and
    * onTransact.
    */
   public SipServiceStub() {
      this.attachInterface(this, "com.cyteria.flexiroam.service.ISipService");
   }

   /**
    * A null binder gives a null result rather than a proxy, so callers must handle null.
    */
   public static ISipService asInterface(IBinder binder) {
      ISipService service;
      if(binder == null) {
         service = null;
      } else {
         // queryLocalInterface returns an object only when the binder was attached in this process
         // under this exact descriptor; for a remote binder it yields null and the proxy branch is
         // taken.
         IInterface localInterface = binder.queryLocalInterface("com.cyteria.flexiroam.service.ISipService");
         // The instanceof check keeps an object registered under the same descriptor, but not
         // implementing ISipService, from causing a ClassCastException.
         if(localInterface != null && localInterface instanceof ISipService) {
            service = (ISipService)localInterface;
         } else {
            // In the remote case every method call goes through transact and a Parcel round trip
            // handled by onTransact on the other side.
            service = new SipServiceProxy(binder);
         }
      }

      return service;
   }

   /**
    * Returns true for every code it handles itself. Any code outside 1 to 36 and the interface
    * query is left to Binder's own handling, whose result is passed back unchanged.
    */
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean handled;
      switch(code) {
      case 1:
         // enforceInterface reads the interface token, which the sender writes at the start of the
         // Parcel, and rejects the call if it differs from the descriptor. It must come before any
         // argument read, or the reads would start at the token.
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         this.reset();
         // Even void methods write the no-exception header, because the reading side checks this
         // header before anything else in the reply.
         reply.writeNoException();
         handled = true;
         break;
      case 2:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         this.register();
         reply.writeNoException();
         handled = true;
         break;
      case 3:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         this.unregister();
         reply.writeNoException();
         handled = true;
         break;
      case 4:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         this.onNetworkChanged();
         reply.writeNoException();
         handled = true;
         break;
      case 5:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         this.reloadNatTraversal();
         reply.writeNoException();
         handled = true;
         break;
      case 6:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // The status is written after the exception header, so the reader takes the header first
         // and then this int.
         int state = this.getStackStatus();
         reply.writeNoException();
         reply.writeInt(state);
         handled = true;
         break;
      case 7:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         int registrationState = this.getRegistrationState();
         reply.writeNoException();
         reply.writeInt(registrationState);
         handled = true;
         break;
      case 8:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         String makeCallUri = data.readString();
         boolean makeCallVideo;
         // Booleans travel as ints, and any nonzero value counts as true: 1 and 2 both give true,
         // and only 0 gives false.
         if(data.readInt() != 0) {
            makeCallVideo = true;
         } else {
            makeCallVideo = false;
         }

         boolean makeCallVideoLayer;
         if(data.readInt() != 0) {
            makeCallVideoLayer = true;
         } else {
            makeCallVideoLayer = false;
         }

         // The name and both flags are read in that fixed order, matching the argument order of
         // makeCall.
         int makeCallResult = this.makeCall(makeCallUri, makeCallVideo, makeCallVideoLayer);
         reply.writeNoException();
         reply.writeInt(makeCallResult);
         handled = true;
         break;
      case 9:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // The target string, an int flag and a second string are read in that order and passed to
         // makeParkingCall in the same order.
         String callTarget = data.readString();
         boolean callFlag;
         if(data.readInt() != 0) {
            callFlag = true;
         } else {
            callFlag = false;
         }

         String parkingSlot = data.readString();
         int callResult = this.makeParkingCall(callTarget, callFlag, parkingSlot);
         reply.writeNoException();
         reply.writeInt(callResult);
         handled = true;
         break;
      case 10:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // The single int in the Parcel is taken as the call id and read inline, since nothing
         // else follows it.
         this.hangupCall(data.readInt());
         reply.writeNoException();
         handled = true;
         break;
      case 11:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // The call id comes first and the video flag second; swapping the reads would treat the
         // id as a flag.
         int answerCallId = data.readInt();
         boolean answerWithVideo;
         if(data.readInt() != 0) {
            answerWithVideo = true;
         } else {
            answerWithVideo = false;
         }

         this.answerCall(answerCallId, answerWithVideo);
         reply.writeNoException();
         handled = true;
         break;
      case 12:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // The string from getCallInfo goes straight into the reply; Parcel.writeString also
         // accepts null, so a missing result still produces a valid reply.
         String callInfo = this.getCallInfo(data.readInt());
         reply.writeNoException();
         reply.writeString(callInfo);
         handled = true;
         break;
      case 13:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         this.rejectCall(data.readInt());
         reply.writeNoException();
         handled = true;
         break;
      case 14:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // Four strings are read in sequence, so the sender must write body, target, content type
         // and confirmation id in exactly this order.
         String textBody = data.readString();
         String textUri = data.readString();
         String textContentType = data.readString();
         String textConfirmationId = data.readString();
         boolean textSent = this.sendText(textBody, textUri, textContentType, textConfirmationId);
         reply.writeNoException();
         // The boolean result is sent as int 1 or 0 through writeInt, and the reader turns it back
         // by testing for nonzero.
         byte textReply;
         if(textSent) {
            textReply = 1;
         } else {
            textReply = 0;
         }

         reply.writeInt(textReply);
         handled = true;
         break;
      case 15:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // Five strings, in the order sendMessage takes them; adding a field means changing
         // both sides at once.
         String messageBody = data.readString();
         String messageUri = data.readString();
         String messageContentType = data.readString();
         String messageId = data.readString();
         String messageConfirmationId = data.readString();
         boolean messageSent = this.sendMessage(messageBody, messageUri, messageContentType, messageId, messageConfirmationId);
         reply.writeNoException();
         byte messageReply;
         if(messageSent) {
            messageReply = 1;
         } else {
            messageReply = 0;
         }

         reply.writeInt(messageReply);
         handled = true;
         break;
      case 16:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // The reads go int, string, int. Because Parcel reads are positional, the order matters
         // more than the variable names.
         int remoteNameCallId = data.readInt();
         String remoteName = data.readString();
         int remoteNameFlags = data.readInt();
         this.setRemoteName(remoteNameCallId, remoteName, remoteNameFlags);
         reply.writeNoException();
         handled = true;
         break;
      case 17:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // The call id is read before the flag, the same layout as the answer and echo branches.
         int reInviteCallId = data.readInt();
         boolean reInviteVideo;
         if(data.readInt() != 0) {
            reInviteVideo = true;
         } else {
            reInviteVideo = false;
         }

         this.sendReInvite(reInviteCallId, reInviteVideo);
         reply.writeNoException();
         handled = true;
         break;
      case 18:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // Same int-then-flag layout as the re-invite branch, passed to updateCallMedia.
         int mediaCallId = data.readInt();
         boolean mediaCalling;
         if(data.readInt() != 0) {
            mediaCalling = true;
         } else {
            mediaCalling = false;
         }

         this.updateCallMedia(mediaCallId, mediaCalling);
         reply.writeNoException();
         handled = true;
         break;
      case 19:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // Hold and unhold each take only a call id; both still write the empty reply header.
         this.holdCall(data.readInt());
         reply.writeNoException();
         handled = true;
         break;
      case 20:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         this.unholdCall(data.readInt());
         reply.writeNoException();
         handled = true;
         break;
      case 21:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // The int is read before the string, matching transferCall's parameter order.
         int transferCallId = data.readInt();
         String transferUri = data.readString();
         this.transferCall(transferCallId, transferUri);
         reply.writeNoException();
         handled = true;
         break;
      case 22:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // The first int read is passed as the first argument; a sender that writes the ids in the
         // other order would swap the roles of the two calls.
         int firstCallId = data.readInt();
         int otherCallId = data.readInt();
         this.transferCalls(firstCallId, otherCallId);
         reply.writeNoException();
         handled = true;
         break;
      case 23:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // The level goes back as a float through writeFloat, so the reading side must use
         // readFloat at this position, not readInt.
         float level = this.getLevel(data.readInt());
         reply.writeNoException();
         reply.writeFloat(level);
         handled = true;
         break;
      case 24:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         int echoCallId = data.readInt();
         boolean echoEnabled;
         if(data.readInt() != 0) {
            echoEnabled = true;
         } else {
            echoEnabled = false;
         }

         this.setEchoCancellation(echoCallId, echoEnabled);
         reply.writeNoException();
         handled = true;
         break;
      case 25:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // The echo cancellation state goes back as int 1 or 0 in the same way as the send
         // results.
         boolean active = this.isEchoCancellationEnabled(data.readInt());
         reply.writeNoException();
         byte activeReply;
         if(active) {
            activeReply = 1;
         } else {
            activeReply = 0;
         }

         reply.writeInt(activeReply);
         handled = true;
         break;
      case 26:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         boolean autoAnswer;
         // Global flags such as auto answer and silent carry no call id, only the single boolean
         // int.
         if(data.readInt() != 0) {
            autoAnswer = true;
         } else {
            autoAnswer = false;
         }

         this.setAutoAnswer(autoAnswer);
         reply.writeNoException();
         handled = true;
         break;
      case 27:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         boolean silent;
         if(data.readInt() != 0) {
            silent = true;
         } else {
            silent = false;
         }

         this.setSilent(silent);
         reply.writeNoException();
         handled = true;
         break;
      case 28:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // The tunnel port is read as an int and the tunnel IP in the next branch as a string,
         // each passed on without checks here.
         this.setTunnelPort(data.readInt());
         reply.writeNoException();
         handled = true;
         break;
      case 29:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         this.setTunnelIP(data.readString());
         reply.writeNoException();
         handled = true;
         break;
      case 30:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // Target string first, then two ints, matching the parameter order of setCodecPriority.
         String codec = data.readString();
         int codecPriority = data.readInt();
         int codecType = data.readInt();
         this.setCodecPriority(codec, codecPriority, codecType);
         reply.writeNoException();
         handled = true;
         break;
      case 31:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // The state int comes before the text, and the int result of publishMyPresence is written
         // after the header.
         int presenceState = data.readInt();
         String presenceText = data.readString();
         int presenceResult = this.publishMyPresence(presenceState, presenceText);
         reply.writeNoException();
         reply.writeInt(presenceResult);
         handled = true;
         break;
      case 32:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // The subscribe flag chooses the operation inside subscribeForPresence; this branch only
         // decodes it and returns the int result.
         String subscribeUri = data.readString();
         boolean subscribe;
         if(data.readInt() != 0) {
            subscribe = true;
         } else {
            subscribe = false;
         }

         int subscribeResult = this.subscribeForPresence(subscribeUri, subscribe);
         reply.writeNoException();
         reply.writeInt(subscribeResult);
         handled = true;
         break;
      case 33:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // The target string is followed by the accept flag, both forwarded to
         // sendPresenceSubscribeRequestResponse.
         String requesterUri = data.readString();
         boolean accept;
         if(data.readInt() != 0) {
            accept = true;
         } else {
            accept = false;
         }

         int responseResult = this.sendPresenceSubscribeRequestResponse(requesterUri, accept);
         reply.writeNoException();
         reply.writeInt(responseResult);
         handled = true;
         break;
      case 34:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         String subscribeListUri = data.readString();
         // The list subscribe and unsubscribe branches each take one string and return an int
         // result in the reply.
         int subscribeListResult = this.rlmiSubscribeToList(subscribeListUri);
         reply.writeNoException();
         reply.writeInt(subscribeListResult);
         handled = true;
         break;
      case 35:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         String unsubscribeListUri = data.readString();
         int unsubscribeListResult = this.rlmiUnsubscribeFromList(unsubscribeListUri);
         reply.writeNoException();
         reply.writeInt(unsubscribeListResult);
         handled = true;
         break;
      case 36:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // Java evaluates arguments left to right, so the Parcel is read as int, string, int in
         // that order. Reordering these expressions would change which value reaches which
         // parameter.
         this.dialDtmf(data.readInt(), data.readString(), data.readInt());
         reply.writeNoException();
         handled = true;
         break;
      // INTERFACE_TRANSACTION answers with the descriptor and does no enforceInterface check,
      // because the caller is asking what the interface is.
      case IBinder.INTERFACE_TRANSACTION:
         // interface descriptor query
         reply.writeString("com.cyteria.flexiroam.service.ISipService");
         handled = true;
         break;
      default:
         // Unknown codes are passed to Binder, which also covers the framework's own transactions
         // beyond the interface query.
         handled = super.onTransact(code, data, reply, flags);
      }

      // The flag returned here tells the Binder runtime whether the code was handled.
      return handled;
   }
}
