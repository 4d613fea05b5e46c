// Loads resources/js/runs/<name>.js with a script tag, since a page opened from file:// cannot
// fetch it; the run file calls runLoaded, which hands the run to the callback.
var runCallbacks = {};

function loadRun(name, callback) {
    runCallbacks[name] = callback;
    var script = document.createElement('script');
    script.src = 'resources/js/runs/' + name + '.js';
    document.body.appendChild(script);
}

function runLoaded(name, run) {
    runCallbacks[name](run);
}
