/*
 * Stateless marker class with no fields, so receivers can react only to its type.
 */
package ar.org.ixsavio.prestadores.model.events

class RestartSessionEvent
