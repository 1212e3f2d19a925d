/*
 * Empty package-private class that declares no fields, methods or behavior.
 */
package com.cyteria.flexiroam.service.sip;

class SipModuleMarker{
}
