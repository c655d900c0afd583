package fr.brarator.tenant.model;

/**
 * Represents the management antenna of a contract
 */
public class AntennaModel {
}
