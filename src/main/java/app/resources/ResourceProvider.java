package app.resources;

// Gives access to the app's resources; ResourceHolder implements it over a Resources object
public interface ResourceProvider {
}
