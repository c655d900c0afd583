package fr.brarator.tenant.model;

/**
 * Represents an item of the tenant's lists
 */
public class ItemModel {
}
