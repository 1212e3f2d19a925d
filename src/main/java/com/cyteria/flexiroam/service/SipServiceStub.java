package com.cyteria.flexiroam.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of the ISipService binder interface: it unpacks each incoming transaction and calls
 * the matching abstract method that subclasses implement.
 */
public abstract class SipServiceStub extends Binder implements ISipService {
   public IBinder asBinder() {
      return this;
   }

   /**
    * Registers this object under the descriptor so queryLocalInterface on the same binder returns
    * it.
    */
   public SipServiceStub() {
      this.attachInterface(this, "com.cyteria.flexiroam.service.ISipService");
   }

   /**
    * Returns null for a null binder. In the same process queryLocalInterface yields the stub
    * itself and calls stay direct; otherwise calls go through a SipServiceProxy that marshals over
    * the binder.
    */
   public static ISipService asInterface(IBinder binder) {
      ISipService service;
      if(binder == null) {
         service = null;
      } else {
         IInterface localInterface = binder.queryLocalInterface("com.cyteria.flexiroam.service.ISipService");
         // The instanceof check keeps an object registered under the same descriptor, but not
         // implementing ISipService, from causing a ClassCastException.
         if(localInterface != null && localInterface instanceof ISipService) {
            service = (ISipService)localInterface;
         } else {
            service = new SipServiceProxy(binder);
         }
      }

      return service;
   }

   /**
    * Dispatches a transaction by code; each code's read order must match the write order in
    * SipServiceProxy exactly, since Parcel fields carry no names and a mismatch silently shifts
    * every later value.
    */
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean handled;
      switch(code) {
      case 1:
         // Every case checks the descriptor before reading arguments, so a Parcel written for
         // another interface throws SecurityException instead of being misread.
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         this.reset();
         // writeNoException is written before any result value; the caller reads the exception
         // header first, then the payload.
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
         int state = this.getStackStatus();
         reply.writeNoException();
         reply.writeInt(state);
         handled = true;
         break;
      case 7:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         int count = this.getRegistrationState();
         reply.writeNoException();
         reply.writeInt(count);
         handled = true;
         break;
      case 8:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         String registerName = data.readString();
         boolean registerFirstFlag;
         // Booleans travel as ints; any nonzero value reads as true, so the sender's choice of 1
         // is not required here.
         if(data.readInt() != 0) {
            registerFirstFlag = true;
         } else {
            registerFirstFlag = false;
         }

         boolean registerSecondFlag;
         if(data.readInt() != 0) {
            registerSecondFlag = true;
         } else {
            registerSecondFlag = false;
         }

         // The name and both flags are read in that fixed order, matching the argument order of
         // makeCall.
         int registerResult = this.makeCall(registerName, registerFirstFlag, registerSecondFlag);
         reply.writeNoException();
         reply.writeInt(registerResult);
         handled = true;
         break;
      case 9:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         String callTarget = data.readString();
         boolean callFlag;
         if(data.readInt() != 0) {
            callFlag = true;
         } else {
            callFlag = false;
         }

         // The extra string comes after the flag on the wire, not beside the target, so it must be
         // read third.
         String callExtra = data.readString();
         int callResult = this.makeParkingCall(callTarget, callFlag, callExtra);
         reply.writeNoException();
         reply.writeInt(callResult);
         handled = true;
         break;
      case 10:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         this.hangupCall(data.readInt());
         reply.writeNoException();
         handled = true;
         break;
      case 11:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         int optionId = data.readInt();
         boolean optionValue;
         if(data.readInt() != 0) {
            optionValue = true;
         } else {
            optionValue = false;
         }

         this.answerCall(optionId, optionValue);
         reply.writeNoException();
         handled = true;
         break;
      case 12:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         String accountName = this.getCallInfo(data.readInt());
         reply.writeNoException();
         reply.writeString(accountName);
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
         // The four strings are read in parameter order; a null string written by the caller reads
         // back as null and is passed on unchanged.
         String loginFirst = data.readString();
         String loginSecond = data.readString();
         String loginThird = data.readString();
         String loginFourth = data.readString();
         boolean loginResult = this.sendText(loginFirst, loginSecond, loginThird, loginFourth);
         reply.writeNoException();
         // Booleans are written back as int 1 or 0 so the proxy can read them with readInt and
         // test for nonzero.
         byte loginReply;
         if(loginResult) {
            loginReply = 1;
         } else {
            loginReply = 0;
         }

         reply.writeInt(loginReply);
         handled = true;
         break;
      case 15:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // Five strings, in the order sendMessage takes them; adding a field means changing
         // both sides at once.
         String proxyLoginFirst = data.readString();
         String proxyLoginSecond = data.readString();
         String proxyLoginThird = data.readString();
         String proxyLoginFourth = data.readString();
         String proxyLoginFifth = data.readString();
         boolean proxyLoginResult = this.sendMessage(proxyLoginFirst, proxyLoginSecond, proxyLoginThird, proxyLoginFourth, proxyLoginFifth);
         reply.writeNoException();
         byte proxyLoginReply;
         if(proxyLoginResult) {
            proxyLoginReply = 1;
         } else {
            proxyLoginReply = 0;
         }

         reply.writeInt(proxyLoginReply);
         handled = true;
         break;
      case 16:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // Int, string, int: the text sits between the two ints, so the reads cannot be grouped by
         // type.
         int messageFirst = data.readInt();
         String messageText = data.readString();
         int messageSecond = data.readInt();
         this.setRemoteName(messageFirst, messageText, messageSecond);
         reply.writeNoException();
         handled = true;
         break;
      case 17:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         int enabledId = data.readInt();
         boolean enabledValue;
         if(data.readInt() != 0) {
            enabledValue = true;
         } else {
            enabledValue = false;
         }

         this.sendReInvite(enabledId, enabledValue);
         reply.writeNoException();
         handled = true;
         break;
      case 18:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         int speakerId = data.readInt();
         boolean speakerValue;
         if(data.readInt() != 0) {
            speakerValue = true;
         } else {
            speakerValue = false;
         }

         this.updateCallMedia(speakerId, speakerValue);
         reply.writeNoException();
         handled = true;
         break;
      case 19:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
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
         int ringtoneId = data.readInt();
         String ringtoneValue = data.readString();
         this.transferCall(ringtoneId, ringtoneValue);
         reply.writeNoException();
         handled = true;
         break;
      case 22:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         int volumeId = data.readInt();
         int volumeValue = data.readInt();
         this.transferCalls(volumeId, volumeValue);
         reply.writeNoException();
         handled = true;
         break;
      case 23:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         // The level is a float, so it is written with writeFloat and must be read with readFloat
         // on the other side.
         float level = this.getLevel(data.readInt());
         reply.writeNoException();
         reply.writeFloat(level);
         handled = true;
         break;
      case 24:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         int flagId = data.readInt();
         boolean flagValue;
         if(data.readInt() != 0) {
            flagValue = true;
         } else {
            flagValue = false;
         }

         this.setEchoCancellation(flagId, flagValue);
         reply.writeNoException();
         handled = true;
         break;
      case 25:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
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
         String presenceTarget = data.readString();
         int presenceFirst = data.readInt();
         int presenceSecond = data.readInt();
         this.setCodecPriority(presenceTarget, presenceFirst, presenceSecond);
         reply.writeNoException();
         handled = true;
         break;
      case 31:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         int lineId = data.readInt();
         String lineKey = data.readString();
         int lineResult = this.publishMyPresence(lineId, lineKey);
         reply.writeNoException();
         reply.writeInt(lineResult);
         handled = true;
         break;
      case 32:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         String addedContact = data.readString();
         boolean addFlag;
         if(data.readInt() != 0) {
            addFlag = true;
         } else {
            addFlag = false;
         }

         int addResult = this.subscribeForPresence(addedContact, addFlag);
         reply.writeNoException();
         reply.writeInt(addResult);
         handled = true;
         break;
      case 33:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         String removedContact = data.readString();
         boolean removeFlag;
         if(data.readInt() != 0) {
            removeFlag = true;
         } else {
            removeFlag = false;
         }

         int removeResult = this.sendPresenceSubscribeRequestResponse(removedContact, removeFlag);
         reply.writeNoException();
         reply.writeInt(removeResult);
         handled = true;
         break;
      case 34:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         String contactKey = data.readString();
         int contactResult = this.rlmiSubscribeToList(contactKey);
         reply.writeNoException();
         reply.writeInt(contactResult);
         handled = true;
         break;
      case 35:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
         String deletedContact = data.readString();
         int deleteResult = this.rlmiUnsubscribeFromList(deletedContact);
         reply.writeNoException();
         reply.writeInt(deleteResult);
         handled = true;
         break;
      case 36:
         data.enforceInterface("com.cyteria.flexiroam.service.ISipService");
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
         // Unknown codes go to Binder, which returns false for them, so the caller sees the call
         // as not handled.
         handled = super.onTransact(code, data, reply, flags);
      }

      return handled;
   }
}
